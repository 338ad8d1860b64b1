package com.example;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4970;

/**
 * The hull block: invisible and without an outline, but a collision body
 * whose shape comes from its block entity's mask, so the ship collides where
 * the model actually is instead of as one box around all of it.
 */
public class ShipHullBlock extends class_2248 implements class_2343 {

    public ShipHullBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ShipHullBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        // Nothing to outline or target.
        return class_259.method_1073();
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        // Ships themselves pass through hull blocks.
        if (ctx instanceof class_3727 entityCtx
                && entityCtx.method_32480() instanceof ShipEntity) {
            return class_259.method_1073();
        }
        if (level.method_8321(pos) instanceof ShipHullBlockEntity hull) {
            return hull.shape();
        }
        // No block entity, no collision.
        return class_259.method_1073();
    }

    @Override
    public class_265 method_26159(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        // The camera passes straight through.
        return class_259.method_1073();
    }

    @Override
    public boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
        return true;
    }

    @Override
    public float method_9575(class_2680 state, class_1922 level, class_2338 pos) {
        // Full brightness: there is no visible surface here to darken.
        return 1.0F;
    }
}
