// Stand-in for Minecraft's Entity (class_1297): pose, motion with block collisions, riding, tracked data and NBT.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private double x, y, z;
    private float yaw, pitch, headYaw;
    public float field_5982;
    private class_243 velocity = class_243.field_1353;
    private class_238 box;
    private class_4048 dimensions;
    private boolean onGround, noGravity, sneaking;
    public boolean field_5960, field_5976, field_36331;
    public int field_6012;
    public float fallDistance;
    private int fireTicks;
    protected final class_2945 field_6011;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private final Set<String> commandTags = new HashSet<>();
    private class_5529 removalReason;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.dimensions;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.build();
        method_5814(0, 0, 0);
    }

    protected abstract void method_5693(class_2945.class_9222 builder);
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    /**
     * Empty in this stub; Minecraft's Entity recalculates its dimensions when the pose key
     * changes.
     */
    public void method_5674(class_2940<?> key) {}

    public class_1299<?> method_5864() { return type; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_1937 method_37908() { return world; }
    public class_2945 method_5841() { return field_6011; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49638(method_19538()); }
    public class_238 method_5829() { return box; }
    public class_238 method_5830() { return box; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.box = dimensions.method_30231(x, y, z);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        this.field_5982 = yaw;
    }

    public void method_5759(double x, double y, double z, float yaw, float pitch, int steps) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }

    public float method_36454() { return yaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public float method_36455() { return pitch; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5791() { return headYaw; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public class_4048 method_18377(class_4050 pose) { return type.dimensions; }

    /**
     * Always asks for one fixed pose here, while Minecraft's Entity passes its current tracked
     * pose.
     */
    public void method_18382() {
        dimensions = method_18377(class_4050.field_18076);
        method_5814(x, y, z);
    }

    public class_243 method_33571() { return new class_243(x, y + dimensions.eyeHeight(), z); }

    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_2350 method_5735() { return class_2350.fromRotation(yaw); }
    public double method_5858(class_1297 e) { return method_19538().method_1028(e.x, e.y, e.z); }
    public double method_5707(class_243 v) { return method_19538().method_1028(v.field_1352, v.field_1351, v.field_1350); }

    public boolean method_24828() { return onGround; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_7325() { return false; }
    public boolean method_5675() { return true; }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public void method_38785() { fallDistance = 0; }
    public void method_5646() { fireTicks = 0; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }

    /**
     * Lacks the render distance multiplier and the NaN fallback that Minecraft applies to the
     * average side length.
     */
    public boolean method_5640(double distSq) {
        double d = (box.field_1320 - box.field_1323 + box.field_1325 - box.field_1322 + box.field_1324 - box.field_1321) / 3.0 * 64.0;
        return distSq < d * d;
    }

    // Sweeps the box against block collision shapes: Y, then X, then Z.
    public void method_5784(class_1313 type, class_243 mv) {
        if (field_5960) {
            method_5814(x + mv.field_1352, y + mv.field_1351, z + mv.field_1350);
            return;
        }
        // Only block boxes come from the world here; Minecraft's Entity.move also collides with
        // entities, steps up ledges, updates fall distance and clips Z before X when Z is the
        // larger move.
        List<class_238> boxes = world.collisionBoxes(this, box.method_18804(mv));
        class_238 b = box;
        double dy = clip(boxes, b, 1, mv.field_1351);
        b = b.method_989(0, dy, 0);
        double dx = clip(boxes, b, 0, mv.field_1352);
        b = b.method_989(dx, 0, 0);
        double dz = clip(boxes, b, 2, mv.field_1350);
        field_5976 = dx != mv.field_1352 || dz != mv.field_1350;
        boolean vertical = dy != mv.field_1351;
        field_36331 = vertical && mv.field_1351 < 0;
        onGround = field_36331;
        method_5814(x + dx, y + dy, z + dz);
        class_243 v = velocity;
        velocity = new class_243(dx != mv.field_1352 ? 0 : v.field_1352, vertical ? 0 : v.field_1351, dz != mv.field_1350 ? 0 : v.field_1350);
    }

    private static double clip(List<class_238> boxes, class_238 b, int axis, double d) {
        double[] lo = {b.field_1323, b.field_1322, b.field_1321}, hi = {b.field_1320, b.field_1325, b.field_1324};
        for (class_238 c : boxes) {
            double[] clo = {c.field_1323, c.field_1322, c.field_1321}, chi = {c.field_1320, c.field_1325, c.field_1324};
            boolean overlaps = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && (chi[a] <= lo[a] + 1.0E-7 || clo[a] >= hi[a] - 1.0E-7)) overlaps = false;
            }
            if (!overlaps) continue;
            if (d > 0 && clo[axis] >= hi[axis] - 1.0E-7) d = Math.min(d, clo[axis] - hi[axis]);
            else if (d < 0 && chi[axis] <= lo[axis] + 1.0E-7) d = Math.max(d, chi[axis] - lo[axis]);
        }
        return d;
    }

    /**
     * Minecraft's base tick, which burns down fire ticks and checks fluids, is absent here, so
     * fire ticks never fall on their own.
     */
    public void method_5773() {
        field_5982 = yaw;
        field_6012++;
    }

    // A passenger's tick: after its vehicle's, then placed by it.
    public void method_5842() {
        velocity = class_243.field_1353;
        method_5773();
        if (vehicle != null) vehicle.method_5865(this, class_1297::method_5814);
    }

    protected void method_5865(class_1297 passenger, class_4738 updater) {
        class_243 a = method_52533(passenger, passenger.dimensions, 1.0f);
        updater.accept(passenger, x + a.field_1352, y + a.field_1351, z + a.field_1350);
    }

    /**
     * Puts every passenger straight above at this box's height with no yaw rotation; Minecraft
     * reads attachment points from the entity's dimensions.
     */
    protected class_243 method_52533(class_1297 passenger, class_4048 dims, float partialTick) {
        return new class_243(0, dimensions.height(), 0);
    }

    public class_243 method_24829(class_1309 passenger) { return new class_243(x, box.field_1325, z); }

    /**
     * Skips Minecraft's checks for a vehicle already ridden through this entity and for the
     * vehicle's passenger limit.
     */
    public boolean method_5804(class_1297 vehicle) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (this.vehicle != null) method_5848();
        this.vehicle = vehicle;
        vehicle.method_5627(this);
        return true;
    }

    /**
     * Appends every rider; Minecraft's server puts a player first when the current first passenger
     * is not one.
     */
    protected void method_5627(class_1297 passenger) { passengers.add(passenger); }
    protected void method_5793(class_1297 passenger) { passengers.remove(passenger); }

    public void method_5848() {
        if (vehicle == null) return;
        class_1297 v = vehicle;
        vehicle = null;
        v.method_5793(this);
    }

    public void method_5772() { new ArrayList<>(passengers).forEach(class_1297::method_5848); }
    public class_1297 method_5854() { return vehicle; }
    public boolean method_5765() { return vehicle != null; }
    public boolean method_5782() { return !passengers.isEmpty(); }
    public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); }
    public List<class_1297> method_5685() { return passengers; }
    public class_1309 method_5642() { return null; }

    public boolean method_5787() {
        return method_5642() instanceof class_1657 p ? p.method_7340() : !world.field_9236;
    }

    public void method_5650(class_5529 reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.method_31486()) method_5848();
        method_5772();
    }

    public void method_31472() { method_5650(class_5529.DISCARDED); }
    public boolean method_31481() { return removalReason != null; }

    // Saves the way a chunk does: type, pose and tags, then the entity's own data.
    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41177.method_10221(type).toString());
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10582("UUID", uuid.toString());
        nbt.method_10582("Tags", String.join(",", commandTags));
        method_5652(nbt);
        return nbt;
    }

    /**
     * Pitch is not stored, so it always comes back as 0.
     */
    public void readNbt(class_2487 nbt) {
        method_5808(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"), nbt.method_10583("Yaw"), 0);
        uuid = UUID.fromString(nbt.method_10558("UUID"));
        for (String tag : nbt.method_10558("Tags").split(",")) if (!tag.isEmpty()) commandTags.add(tag);
        method_5749(nbt);
    }

    public interface class_4738 {
        void accept(class_1297 entity, double x, double y, double z);
    }

    public enum class_5529 {
        /**
         * Each reason carries only the destroy flag; Minecraft's also says whether the entity is
         * saved.
         */
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);
        private final boolean destroy;

        class_5529(boolean destroy) { this.destroy = destroy; }

        public boolean method_31486() { return destroy; }
    }
}
