// Stand-in for Minecraft's EntityType (class_1299): an entity factory with its size and tracking settings.
package net.minecraft;

public class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
    public static final class_1299<class_1542> field_6052 = new class_1299<>(class_1542::new, class_4048.method_18384(0.25f, 0.25f), "item");
    public static final class_1299<class_1657> field_6097 = new class_1299<>(null, new class_4048(0.6f, 1.8f, 1.62f), "player");

    private final class_4049<T> factory;
    final class_4048 dimensions;
    private final String name;

    private class_1299(class_4049<T> factory, class_4048 dimensions, String name) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.name = name;
    }

    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    @SuppressWarnings("unchecked")
    @Override public T method_31796(class_1297 e) { return e.method_5864() == this ? (T) e : null; }

    @Override public String toString() { return name; }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = class_4048.method_18384(0.6f, 1.8f);
        private int trackingRange = 5, trackingInterval = 3;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        /**
         * The spawn group is dropped, while Minecraft's builder keeps it for the built type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            dimensions = class_4048.method_18384(width, height);
            return this;
        }

        /**
         * Range and interval are stored but never reach the built type, unlike Minecraft's
         * builder.
         */
        public class_1300<T> method_27299(int range) { trackingRange = range; return this; }
        public class_1300<T> method_27300(int interval) { trackingInterval = interval; return this; }

        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, dimensions, id); }
    }
}
