// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): an image plus a count of its uploads.
package net.minecraft;

public class class_1043 extends class_1044 {
    private final class_1011 image;
    private int uploads;

    public class_1043(int width, int height, boolean useMipmaps) { image = new class_1011(width, height, true); }

    public class_1011 method_4525() { return image; }

    public void method_4524() { uploads++; }

    public int getUploads() { return uploads; }
}
