// Stand-in for Minecraft's RenderLayer (class_1921): a named layer over one texture that sets and clears the shader.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.Objects;

public class class_1921 extends class_4668 {
    static class_1921 lastStarted;
    private final class_2960 texture;
    private final class_5944 shader;

    private class_1921(String name, class_2960 texture) {
        super(name);
        this.texture = texture;
        this.shader = new class_5944("rendertype_" + name);
    }

    /**
     * Each call builds a new layer, equal by name and texture; Minecraft memoizes these per
     * texture.
     */
    public static class_1921 method_23026(class_2960 texture) { return new class_1921("eyes", texture); }

    public static class_1921 method_23572(class_2960 texture) { return new class_1921("entity_solid", texture); }

    public static class_1921 method_23576(class_2960 texture) { return new class_1921("entity_cutout", texture); }

    public static class_1921 method_23578(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }

    public static class_1921 method_23689(class_2960 texture) { return new class_1921("entity_translucent_cull", texture); }

    public class_2960 getTexture() { return texture; }

    @Override
    public void method_23516() {
        lastStarted = this;
        RenderSystem.setShader(shader);
    }

    @Override
    public void method_23518() { RenderSystem.setShader(null); }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1921 l && l.name.equals(name) && Objects.equals(l.texture, texture);
    }

    @Override
    public int hashCode() { return Objects.hash(name, texture); }

    @Override
    public String toString() { return name + "[" + texture + "]"; }
}
