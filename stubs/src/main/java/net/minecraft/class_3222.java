// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server's copy of a player.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    // Set when the server moved the player; the host then hands the pose to the client.
    public boolean teleported;

    public class_3222(class_3218 world) { super(world); }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    public class_2168 method_5671() { return new class_2168(this, 4); }

    @Override public void method_5859(double x, double y, double z) {
        super.method_5859(x, y, z);
        teleported = true;
    }
}
