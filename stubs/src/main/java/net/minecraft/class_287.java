// Stand-in for Minecraft's BufferBuilder (class_287): collects vertices in memory and hands them over once.
package net.minecraft;

public class class_287 extends class_4588.Recorder {
    private boolean ended;

    /**
     * Mode and format are ignored here, unlike Minecraft, which lays each vertex out by them.
     */
    public class_287(class_9799 allocator, class_293.class_5596 mode, class_293 format) {
        if (allocator.isClosed()) throw new IllegalStateException("Allocator closed");
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        if (ended) throw new IllegalStateException("Builder already ended");
        return super.method_22912(x, y, z);
    }

    public class_9801 method_60794() {
        if (ended) throw new IllegalStateException("Builder already ended");
        ended = true;
        return vertices.isEmpty() ? null : new class_9801(vertices);
    }
}
