// Stand-in for Minecraft's NativeImage (class_1011): an int array of ABGR pixels instead of native memory.
package net.minecraft;

public class class_1011 {
    public final int[] pixels;
    private final int width;
    private final int height;

    /**
     * The useStb flag is ignored and pixels start zeroed; in Minecraft, false leaves them
     * uninitialized.
     */
    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("Out of bounds: " + x + "," + y);
        return y * width + x;
    }

    public void method_4305(int x, int y, int abgr) { pixels[index(x, y)] = abgr; }

    public int method_4315(int x, int y) { return pixels[index(x, y)]; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
