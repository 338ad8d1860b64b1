// Stand-in for Minecraft's EntityPositionS2CPacket (class_2777): an entity's pose.
package net.minecraft;

public record class_2777(int id, double x, double y, double z, float yaw) implements class_2596<class_2602> {
    public class_2777(class_1297 e) { this(e.method_5628(), e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454()); }
}
