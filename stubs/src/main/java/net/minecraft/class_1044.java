// Stand-in for Minecraft's AbstractTexture (class_1044): the common type of textures a TextureManager holds.
package net.minecraft;

public abstract class class_1044 {
}
