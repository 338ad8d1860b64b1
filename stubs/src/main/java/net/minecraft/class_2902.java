// Stand-in for Minecraft's Heightmap (class_2902): which blocks count for a column's top.
package net.minecraft;

public final class class_2902 {
    private class_2902() {}

    public enum class_2903 {
        field_13202, field_13203;

        boolean test(class_2680 state) {
            return this == field_13202 ? !state.method_26215() : state.block.settings.collidable || state.isLiquid();
        }
    }
}
