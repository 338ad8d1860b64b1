// Stand-in for Minecraft's TextRenderer (class_327): a fixed 6 px per character, no glyphs.
package net.minecraft;

public class class_327 {
    public int getWidth(String text) { return text.length() * 6; }
}
