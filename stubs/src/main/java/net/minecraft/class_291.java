// Stand-in for Minecraft's VertexBuffer (class_291): keeps uploaded vertices and records draws instead of using GL.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_291 implements AutoCloseable {
    public enum class_8555 { field_44793 }

    public record Draw(class_291 buffer, int vertexCount, Matrix4f modelView, float[] color, boolean depthMask,
                       class_1921 layer) {}

    public static final List<Draw> DRAWS = new ArrayList<>();
    private static class_291 bound;
    private List<class_4588.Vertex> vertices = List.of();
    private boolean closed;

    public class_291(class_8555 usage) {}

    public void method_1353() {
        if (closed) throw new IllegalStateException("Buffer closed");
        bound = this;
    }

    public static void method_1354() { bound = null; }

    public void method_1352(class_9801 built) {
        checkBound();
        vertices = built.vertices;
    }

    /**
     * Records the draw with a copy of the model-view matrix, the shader colour and the depth mask
     * instead of issuing a GL draw as Minecraft does; projection is unused.
     */
    public void method_34427(Matrix4f modelView, Matrix4f projection, class_5944 shader) {
        checkBound();
        if (shader == null) throw new IllegalArgumentException("No shader");
        DRAWS.add(new Draw(this, vertices.size(), new Matrix4f(modelView), RenderSystem.getShaderColor(),
                RenderSystem.getDepthMask(), class_1921.lastStarted));
    }

    private void checkBound() {
        if (bound != this) throw new IllegalStateException("Buffer not bound");
    }

    public List<class_4588.Vertex> getVertices() { return vertices; }

    public boolean isClosed() { return closed; }

    @Override
    public void close() {
        closed = true;
        vertices = List.of();
        if (bound == this) bound = null;
    }
}
