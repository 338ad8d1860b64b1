// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, hunger, messages, plain gravity and the sneak dismount.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    // What the player was told: chat lines and action-bar lines.
    public final List<String> chat = new ArrayList<>(), actionBar = new ArrayList<>();

    protected class_1657(class_1937 world) { super(class_1299.field_6097, world); }

    public class_1661 method_31548() { return inventory; }
    public class_1702 method_7344() { return hunger; }
    public boolean method_7340() { return false; }

    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message.getString());
    }

    public boolean method_21824() { return method_5715(); }

    @Override public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.main.get(inventory.selectedSlot) : inventory.offHand;
    }

    /**
     * Dropped stacks get no throw velocity here, unlike Minecraft's.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}

    /**
     * Uses the default block slipperiness for any ground and fixed gravity; Minecraft reads the
     * block below and the gravity attribute.
     */
    @Override public void method_5773() {
        super.method_5773();
        if (method_5765()) return;
        class_243 v = method_18798();
        method_5784(class_1313.field_6308, v);
        v = method_18798();
        double friction = method_24828() ? 0.6 * 0.91 : 0.91;
        method_18800(v.field_1352 * friction, (v.field_1351 - 0.08) * 0.98, v.field_1350 * friction);
    }

    @Override public void method_5842() {
        if (!method_37908().field_9236 && method_21824() && method_5765()) {
            method_5848();
            method_5660(false);
            return;
        }
        super.method_5842();
    }
}
