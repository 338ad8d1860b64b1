// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player, with its input.
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_744 field_3913 = new class_744();
    public final class_634 field_3944 = new class_634();

    public class_746(class_638 world) { super(world); }

    @Override public boolean method_7340() { return true; }
}
