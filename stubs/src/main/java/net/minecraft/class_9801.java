// Stand-in for Minecraft's BuiltBuffer (class_9801): the finished vertices of a BufferBuilder.
package net.minecraft;

import java.util.List;

public class class_9801 {
    public final List<class_4588.Vertex> vertices;

    public class_9801(List<class_4588.Vertex> vertices) { this.vertices = List.copyOf(vertices); }
}
