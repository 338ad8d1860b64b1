// Stand-in for Minecraft's EntityDimensions (class_4048): width, height and eye height.
package net.minecraft;

public record class_4048(float width, float height, float eyeHeight) {
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height, height * 0.85f); }

    public class_238 method_30231(double x, double y, double z) {
        double h = width / 2.0;
        return new class_238(x - h, y, z - h, x + h, y + height, z + h);
    }
}
