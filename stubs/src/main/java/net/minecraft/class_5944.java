// Stand-in for Minecraft's ShaderProgram (class_5944): only a name, nothing is compiled.
package net.minecraft;

public class class_5944 {
    private final String name;

    public class_5944(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
