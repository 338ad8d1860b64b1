// Stand-in for Minecraft's BlockEntity (class_2586): data attached to one block position.
package net.minecraft;

public abstract class class_2586 {
    private static final class_7225.class_7874 LOOKUP = new class_7225.class_7874() {};
    private final class_2591<?> type;
    protected final class_2338 pos;
    private final class_2680 state;
    protected class_1937 world;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos;
        this.state = state;
    }

    public class_2338 method_11016() { return pos; }
    public class_2591<?> method_11017() { return type; }
    public class_2680 method_11010() { return state; }
    public void setWorld(class_1937 world) { this.world = world; }
    public class_7225.class_7874 lookup() { return LOOKUP; }

    public void method_5431() {
        // Nothing to save: the stand-in keeps no chunk files.
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}

    public class_2487 method_16887(class_7225.class_7874 registries) { return new class_2487(); }

    public class_2596<class_2602> method_38235() { return null; }


    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    // Saves the way a chunk does: the data plus the type id and position.
    public class_2487 save() {
        class_2487 nbt = method_38244(LOOKUP);
        nbt.method_10582("id", class_7923.field_41181.method_10221(type).toString());
        nbt.method_10569("x", pos.method_10263());
        nbt.method_10569("y", pos.method_10264());
        nbt.method_10569("z", pos.method_10260());
        return nbt;
    }

    // Loads the way a chunk does: a fresh block entity of the saved type, then its data.
    public static class_2586 load(class_2680 state, class_2487 nbt) {
        class_2591<?> type = class_7923.field_41181.method_10223(class_2960.parse(nbt.method_10558("id")));
        class_2586 be = type.create(new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z")), state);
        be.method_11014(nbt, LOOKUP);
        return be;
    }
}
