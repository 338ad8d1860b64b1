// Stand-in for Minecraft's DataTracker (class_2945): tracked values that tell their entity when they change.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private static int nextId;
    private final class_1297 owner;
    private final Map<class_2940<?>, Object> values;

    private class_2945(class_1297 owner, Map<class_2940<?>, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    /**
     * One counter serves all classes and the owner class is ignored, unlike Minecraft, which
     * numbers keys per entity class.
     */
    public static <T> class_2940<T> method_12791(Class<?> owner, class_2941<T> handler) {
        return new class_2940<>(nextId++, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unregistered tracked data " + key.id());
        return (T) values.get(key);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unregistered tracked data " + key.id());
        if (!Objects.equals(values.put(key, value), value)) owner.method_5674(key);
    }

    // What the server sends a client: every value, set one by one so changes fire.
    @SuppressWarnings("unchecked")
    public void copyFrom(class_2945 other) {
        other.values.forEach((k, v) -> method_12778((class_2940<Object>) k, v));
    }

    public static class class_9222 {
        private final class_1297 owner;
        private final Map<class_2940<?>, Object> values = new LinkedHashMap<>();

        public class_9222(class_1297 owner) { this.owner = owner; }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public class_2945 build() { return new class_2945(owner, values); }
    }
}
