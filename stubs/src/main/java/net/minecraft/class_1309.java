// Stand-in for Minecraft's LivingEntity (class_1309): health, status effects, hands and the dismount placement.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private float health = 20.0f;
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();

    protected class_1309(class_1299<?> type, class_1937 world) { super(type, world); }

    /**
     * Fixed at 20 here; Minecraft reads the max health attribute.
     */
    public float method_6063() { return 20.0f; }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = class_3532.method_15363(health, 0, method_6063()); }

    public void method_6025(float amount) {
        if (health > 0) method_6033(health + amount);
    }

    /**
     * Replaces any held instance and always returns true; Minecraft merges with the existing
     * effect and can refuse it.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }

    public class_1799 method_5998(class_1268 hand) { return class_1799.field_8037; }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    // On the server a dismounted rider goes where its vehicle puts it.
    @Override public void method_5848() {
        class_1297 v = method_5854();
        super.method_5848();
        if (v != null && !method_37908().field_9236) {
            class_243 at = v.method_24829(this);
            method_5859(at.field_1352, at.field_1351, at.field_1350);
        }
    }
}
