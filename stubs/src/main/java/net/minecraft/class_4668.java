// Stand-in for Minecraft's RenderPhase (class_4668): a named piece of render state with a start and an end step.
package net.minecraft;

public abstract class class_4668 {
    protected final String name;

    protected class_4668(String name) { this.name = name; }

    public abstract void method_23516();

    public abstract void method_23518();

    public String getName() { return name; }
}
