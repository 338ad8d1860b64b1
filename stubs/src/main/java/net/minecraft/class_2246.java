// Stand-in for Minecraft's Blocks (class_2246): the few blocks the stand-in world is made of.
package net.minecraft;

/**
 * Only five blocks exist in this stub, while the game's Blocks lists every block.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637().noCollision().replaceable());
    public static final class_2248 STONE = new class_2248(class_4970.class_2251.method_9637().mapColor(class_3620.STONE));
    public static final class_2248 GRASS_BLOCK = new class_2248(class_4970.class_2251.method_9637().mapColor(class_3620.GRASS));
    public static final class_2248 SHORT_GRASS = new class_2248(class_4970.class_2251.method_9637().mapColor(class_3620.PLANT).noCollision().replaceable());
    public static final class_2248 WATER = new class_2248(class_4970.class_2251.method_9637().mapColor(class_3620.WATER).noCollision().replaceable().liquid());

    private class_2246() {}
}
