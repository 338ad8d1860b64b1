// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): only its advancement manager.
package net.minecraft;

public class class_634 {
    private final class_632 advancements = new class_632();

    public class_632 method_2869() { return advancements; }
}
