// Stand-in for Minecraft's RegistryWrapper (class_7225): only the lookup type passed to NBT methods.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
