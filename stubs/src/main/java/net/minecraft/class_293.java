// Stand-in for Minecraft's VertexFormat (class_293): only the size of one vertex in bytes.
package net.minecraft;

public class class_293 {
    public enum class_5596 { field_27379 }

    private final int vertexSize;

    public class_293(int vertexSize) { this.vertexSize = vertexSize; }

    public int method_1362() { return vertexSize; }
}
