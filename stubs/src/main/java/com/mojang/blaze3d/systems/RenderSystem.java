// Stand-in for Blaze3D's RenderSystem: plain static render state that the stand-in's draws read, no GL.
package com.mojang.blaze3d.systems;

import net.minecraft.class_5944;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class RenderSystem {
    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final float[] COLOR = {1, 1, 1, 1};
    private static final Vector3f[] LIGHTS = {new Vector3f(), new Vector3f()};
    private static boolean depthMask = true;
    private static class_5944 shader;

    private RenderSystem() {}

    public static Matrix4f getModelViewMatrix() { return MODEL_VIEW; }

    public static Matrix4f getProjectionMatrix() { return PROJECTION; }

    public static void setShaderLights(Vector3f light0, Vector3f light1) {
        LIGHTS[0].set(light0);
        LIGHTS[1].set(light1);
    }

    public static Vector3f[] getShaderLights() { return new Vector3f[] {new Vector3f(LIGHTS[0]), new Vector3f(LIGHTS[1])}; }

    /**
     * This only records the flag; Blaze3D's RenderSystem passes it on to the OpenGL depth mask.
     */
    public static void depthMask(boolean mask) { depthMask = mask; }

    public static boolean getDepthMask() { return depthMask; }

    public static void setShaderColor(float r, float g, float b, float a) {
        COLOR[0] = r;
        COLOR[1] = g;
        COLOR[2] = b;
        COLOR[3] = a;
    }

    public static float[] getShaderColor() { return COLOR.clone(); }

    public static class_5944 getShader() { return shader; }

    public static void setShader(class_5944 program) { shader = program; }
}
