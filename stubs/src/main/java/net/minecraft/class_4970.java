// Stand-in for Minecraft's AbstractBlock (class_4970): block settings, per-block shapes and the block state base.
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        // Full cube unless collision is turned off, then empty; Minecraft keeps the outline a full
        // cube and derives the collision shape from it.
        return settings.collidable ? class_259.method_1077() : class_259.method_1073();
    }

    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        return settings.collidable ? class_259.method_1077() : class_259.method_1073();
    }

    protected class_265 method_26159(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        return method_9549(state, world, pos, ctx);
    }

    protected class_2464 method_9604(class_2680 state) { return class_2464.MODEL; }

    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) { return false; }

    /**
     * Fixed at 0.2 here; Minecraft gives 1.0 for states that are not a full cube.
     */
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) { return 0.2f; }

    public static class class_2251 {
        float hardness, resistance;
        boolean opaque = true, dropsNothing, breakParticles = true, collidable = true, replaceable, liquid;
        class_3619 pistonBehavior = class_3619.NORMAL;
        class_3620 mapColor = class_3620.field_16008;
        /**
         * These predicates default to true for every state, where Minecraft's defaults test the
         * state's shape.
         */
        class_4972<?> allowsSpawning = (s, w, p, t) -> true;
        class_4973 suffocates = (s, w, p) -> true, blockVision = (s, w, p) -> true;

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_22488() { opaque = false; return this; }
        public class_2251 method_42327() { dropsNothing = true; return this; }
        public class_2251 method_45477() { breakParticles = false; return this; }
        public class_2251 method_50012(class_3619 behavior) { pistonBehavior = behavior; return this; }
        public class_2251 method_26235(class_4972<?> predicate) { allowsSpawning = predicate; return this; }
        public class_2251 method_26243(class_4973 predicate) { suffocates = predicate; return this; }
        public class_2251 method_26245(class_4973 predicate) { blockVision = predicate; return this; }
        public class_2251 mapColor(class_3620 color) { mapColor = color; return this; }
        public class_2251 noCollision() { collidable = false; return this; }
        public class_2251 replaceable() { replaceable = true; return this; }
        public class_2251 liquid() { liquid = true; return this; }
    }

    public interface class_4972<A> {
        boolean test(class_2680 state, class_1922 world, class_2338 pos, A type);
    }

    public interface class_4973 {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }

    public abstract static class class_4971 {
        protected final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        public class_2248 getBlock() { return block; }
        public boolean method_27852(class_2248 b) { return block == b; }
        public boolean method_26215() { return block == class_2246.field_10124; }
        public boolean method_45474() { return block.settings.replaceable; }
        public boolean isLiquid() { return block.settings.liquid; }
        public class_3620 method_26205(class_1922 world, class_2338 pos) { return block.settings.mapColor; }

        public class_265 getCollisionShape(class_1922 world, class_2338 pos, class_3726 ctx) {
            return block.method_9549((class_2680) this, world, pos, ctx);
        }
    }
}
