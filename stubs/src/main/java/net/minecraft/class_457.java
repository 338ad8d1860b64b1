// Stand-in for Minecraft's AdvancementsScreen (class_457): a titled screen over the client's advancement manager.
package net.minecraft;

public class class_457 extends class_437 {
    private final class_632 manager;

    public class_457(class_632 manager) {
        super(class_2561.method_43470("Advancements"));
        this.manager = manager;
    }

    public class_632 getManager() { return manager; }
}
