// Stand-in for Minecraft's BufferAllocator (class_9799): no native memory, only a closed flag.
package net.minecraft;

public class class_9799 implements AutoCloseable {
    private boolean closed;

    public class_9799(int size) {}

    public boolean isClosed() { return closed; }

    @Override
    public void close() { closed = true; }
}
