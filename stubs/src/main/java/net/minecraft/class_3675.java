// Stand-in for Minecraft's InputUtil (class_3675): only the kind of key a binding names.
package net.minecraft;

public final class class_3675 {
    public enum class_307 { field_1668 }

    private class_3675() {}
}
