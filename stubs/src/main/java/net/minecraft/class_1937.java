// Stand-in for Minecraft's World (class_1937): blocks over a flat floor, block entities, entities, collisions and sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class class_1937 implements class_1922 {
    private static final class_6880<class_1959> PLAINS = new class_6880<>(new class_1959(),
            new class_5321<>("worldgen/biome", class_2960.method_60655("minecraft", "plains")));
    public final boolean field_9236;
    private final Store store;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    // Sounds played in this world, in order.
    public final List<Sound> sounds = new ArrayList<>();

    // Blocks and block entities; the server and client worlds share one (standing in for chunk sync).
    public static final class Store {
        final Map<Long, class_2680> blocks = new HashMap<>();
        final Map<Long, class_2586> blockEntities = new HashMap<>();
        int topY = 0;
    }

    public record Sound(class_1657 except, double x, double y, double z, class_3414 event, class_3419 category, float volume, float pitch) {}

    protected class_1937(boolean isClient, Store store) {
        this.field_9236 = isClient;
        this.store = store;
    }

    /**
     * Positions never set give a flat world in this stub: grass at y -1, stone from y -2 down to
     * the bottom, and air elsewhere. The game reads these blocks from loaded chunks instead.
     */
    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 s = store.blocks.get(pos.method_10063());
        if (s != null) return s;
        int y = pos.method_10264();
        return y == -1 ? class_2246.GRASS_BLOCK.method_9564() : y < -1 && y >= method_31607() ? class_2246.STONE.method_9564()
                : class_2246.field_10124.method_9564();
    }

    @Override public class_2586 method_8321(class_2338 pos) { return store.blockEntities.get(pos.method_10063()); }

    /**
     * The flags argument is ignored, and positions outside the height range are still stored in
     * this stub. The game refuses those positions and uses flags to choose neighbor updates and
     * client syncs.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        long key = pos.method_10063();
        store.blocks.put(key, state);
        if (!state.method_26215()) store.topY = Math.max(store.topY, pos.method_10264() + 1);
        store.blockEntities.remove(key);
        if (state.getBlock() instanceof class_2343 provider) {
            class_2586 be = provider.method_10123(class_2338.method_10092(key), state);
            be.setWorld(this);
            store.blockEntities.put(key, be);
        }
        return true;
    }

    // Puts a loaded block entity in place, the way a chunk load does.
    public void addBlockEntity(class_2586 be) {
        be.setWorld(this);
        store.blockEntities.put(be.method_11016().method_10063(), be);
    }

    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        // Nothing to send: the client reads the same block store.
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int y = store.topY; y > method_31607(); y--) {
            if (type.test(method_8320(pos.method_10103(x, y - 1, z)))) return y;
        }
        return method_31607();
    }

    /**
     * This stub fixes the bottom at -64, while the game takes it from the dimension.
     */
    public int method_31607() { return -64; }
    /**
     * Every chunk counts as loaded in this stub.
     */
    public boolean method_8393(int chunkX, int chunkZ) { return true; }
    /**
     * Every position is plains in this stub.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) { return PLAINS; }

    // Every block collision box that meets the area, in world coordinates.
    public List<class_238> collisionBoxes(class_1297 entity, class_238 area) {
        List<class_238> out = new ArrayList<>();
        class_3726 ctx = entity == null ? class_3726.absent() : class_3726.of(entity);
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = (int) Math.floor(area.field_1323 - 1.0E-7); x <= (int) Math.floor(area.field_1320 + 1.0E-7); x++) {
            for (int y = (int) Math.floor(area.field_1322 - 1.0E-7); y <= (int) Math.floor(area.field_1325 + 1.0E-7); y++) {
                for (int z = (int) Math.floor(area.field_1321 - 1.0E-7); z <= (int) Math.floor(area.field_1324 + 1.0E-7); z++) {
                    class_2680 state = method_8320(pos.method_10103(x, y, z));
                    if (state.method_26215()) continue;
                    for (class_238 b : state.getCollisionShape(this, pos, ctx).method_1090()) {
                        class_238 w = b.method_989(x, y, z);
                        if (w.method_994(area)) out.add(w);
                    }
                }
            }
        }
        return out;
    }

    public boolean method_8587(class_1297 entity, class_238 box) { return collisionBoxes(entity, box).isEmpty(); }

    public boolean method_22345(class_238 box) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = (int) Math.floor(box.field_1323); x < Math.ceil(box.field_1320); x++)
            for (int y = (int) Math.floor(box.field_1322); y < Math.ceil(box.field_1325); y++)
                for (int z = (int) Math.floor(box.field_1321); z < Math.ceil(box.field_1324); z++)
                    if (method_8320(pos.method_10103(x, y, z)).isLiquid()) return true;
        return false;
    }

    public boolean method_8649(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public class_1297 method_8469(int id) {
        class_1297 e = entities.get(id);
        return e == null || e.method_31481() ? null : e;
    }

    public Collection<class_1297> entities() { return new ArrayList<>(entities.values()); }

    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_1657 p && !p.method_31481()) out.add(p);
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (type.isInstance(e) && !e.method_31481() && !e.method_7325() && e.method_5829().method_994(box)) out.add(type.cast(e));
        }
        return out;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    // One tick of every entity: vehicles first, each passenger after its vehicle; removed ones go.
    public void tickEntities() {
        for (class_1297 e : entities()) {
            if (!e.method_31481() && !e.method_5765()) {
                e.method_5773();
                tickPassengers(e);
            }
        }
        entities.values().removeIf(class_1297::method_31481);
    }

    private void tickPassengers(class_1297 vehicle) {
        for (class_1297 p : new ArrayList<>(vehicle.method_5685())) {
            if (p.method_5854() == vehicle && !p.method_31481()) {
                p.method_5842();
                tickPassengers(p);
            }
        }
    }

    /**
     * This stub only records the sound in sounds, while the game sends it to nearby players other
     * than except.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 event, class_3419 category, float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, event, category, volume, pitch));
    }

    public void method_8486(double x, double y, double z, class_3414 event, class_3419 category, float volume, float pitch, boolean useDistance) {
    }
}
