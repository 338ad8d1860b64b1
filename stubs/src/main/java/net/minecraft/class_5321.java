// Stand-in for Minecraft's RegistryKey (class_5321): a registry id and a value id.
package net.minecraft;

public record class_5321<T>(String registry, class_2960 value) {
    public class_2960 method_29177() { return value; }
}
