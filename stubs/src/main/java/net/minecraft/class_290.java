// Stand-in for Minecraft's VertexFormats (class_290): position, colour, uv, overlay, light and normal, 36 bytes.
package net.minecraft;

public final class class_290 {
    public static final class_293 field_1580 = new class_293(36);

    private class_290() {}
}
