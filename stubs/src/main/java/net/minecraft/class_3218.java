// Stand-in for Minecraft's ServerWorld (class_3218).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    /**
     * Packets given here are only listed, never sent, unlike in Minecraft.
     */
    private final class_3215 chunkManager = new class_3215();

    public class_3218(Store store) { super(false, store); }

    public class_3215 method_14178() { return chunkManager; }

    public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> filter, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities()) {
            T t = e.method_31481() ? null : filter.method_31796(e);
            if (t != null && predicate.test(t)) out.add(t);
        }
        return out;
    }
}
