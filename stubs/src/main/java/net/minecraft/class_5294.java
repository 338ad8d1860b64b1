// Stand-in for Minecraft's DimensionEffects (class_5294): only whether the dimension is darkened.
package net.minecraft;

public class class_5294 {
    private final boolean darkened;

    public class_5294(boolean darkened) { this.darkened = darkened; }

    public boolean method_29993() { return darkened; }
}
