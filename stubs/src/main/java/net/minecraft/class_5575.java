// Stand-in for Minecraft's TypeFilter (class_5575): narrows a base type to a subtype.
package net.minecraft;

public interface class_5575<B, T extends B> {
    T method_31796(B obj);
}
