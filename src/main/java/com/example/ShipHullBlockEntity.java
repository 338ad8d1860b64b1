package com.example;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Holds one block's share of a ship's collision as a 4x4x4 bit mask.
 */
public class ShipHullBlockEntity extends class_2586 {

    /** Shapes cached by mask, shared by every hull block with the same mask. */
    private static final Map<Long, class_265> SHAPES = new ConcurrentHashMap<>();

    private long mask;

    public ShipHullBlockEntity(class_2338 pos, class_2680 state) {
        super(OuterWildsShip.HULL_BLOCK_ENTITY, pos, state);
    }

    public long getMask() {
        return mask;
    }

    public void setMask(long mask) {
        this.mask = mask;
        method_5431();
    }

    public class_265 shape() {
        return SHAPES.computeIfAbsent(mask, ShipHullBlockEntity::buildShape);
    }

    /** One 1/4-block box per set bit, merged into a single shape. */
    private static class_265 buildShape(long mask) {
        class_265 shape = class_259.method_1073();
        for (int i = 0; i < 64; i++) {
            if (((mask >>> i) & 1L) == 0L) continue;
            int cx = i & 3;
            int cy = (i >> 2) & 3;
            int cz = (i >> 4) & 3;
            shape = class_259.method_1084(shape, class_259.method_1081(cx / 4.0, cy / 4.0, cz / 4.0,
                    (cx + 1) / 4.0, (cy + 1) / 4.0, (cz + 1) / 4.0));
        }
        return shape.method_1097();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10544("Mask", mask);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        mask = tag.method_10537("Mask");
    }

    /** Sends the mask to clients along with the chunk. */
    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return method_38244(registries);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}
