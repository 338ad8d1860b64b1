// Stand-in for Minecraft's MapColor (class_3620): an RGB colour shaded by brightness into ABGR.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0);
    public static final class_3620 GRASS = new class_3620(0x7FB238);
    public static final class_3620 PLANT = new class_3620(0x007C00);
    public static final class_3620 STONE = new class_3620(0x707070);
    public static final class_3620 WATER = new class_3620(0x4040FF);
    private final int rgb;

    private class_3620(int rgb) { this.rgb = rgb; }

    public int method_15820(class_6594 brightness) {
        int r = (rgb >> 16 & 255) * brightness.factor / 255;
        int g = (rgb >> 8 & 255) * brightness.factor / 255;
        int b = (rgb & 255) * brightness.factor / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    /**
     * Only three levels here; Minecraft also has a darkest one with factor 135.
     */
    public enum class_6594 {
        field_34759(180), field_34760(220), field_34761(255);
        final int factor;

        class_6594(int factor) { this.factor = factor; }
    }
}
