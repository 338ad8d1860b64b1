/*
 * Creates one sound event for each name below and registers it under the id that OuterWildsShip.id
 * builds from that name, so every constant is registered once, when the class is first
 * initialised. The same id serves as the registry key and as the event's own id. The constants are
 * then played by the client classes as UI or positioned sounds.
 */
package com.example;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ShipSounds {
    /**
     * Static fields initialise in source order on first use of the class, so any access to one
     * constant registers all of them.
     */
    public static final class_3414 THRUST_LOOP = register("thrust_loop");
    public static final class_3414 THRUST_ROTATE = register("thrust_rotate");
    public static final class_3414 HATCH_OPEN = register("hatch_open");
    public static final class_3414 HATCH_CLOSE = register("hatch_close");
    public static final class_3414 BUCKLE = register("buckle");
    public static final class_3414 UNBUCKLE = register("unbuckle");
    public static final class_3414 LAND_SOFT = register("land_soft");
    public static final class_3414 LAND_HARD = register("land_hard");
    public static final class_3414 IMPACT = register("impact");
    public static final class_3414 AMBIENCE = register("ambience");
    public static final class_3414 GROAN = register("groan");
    public static final class_3414 RATTLE = register("rattle");
    public static final class_3414 MEDKIT = register("medkit");
    public static final class_3414 REFUEL = register("refuel");
    public static final class_3414 SHIPLOG_OPEN = register("shiplog_open");
    public static final class_3414 SHIPLOG_CLOSE = register("shiplog_close");
    public static final class_3414 LANDING_CAM = register("landing_cam");
    public static final class_3414 BEAM_UP = register("beam_up");
    public static final class_3414 BEAM_LOOP = register("beam_loop");
    public static final class_3414 BEAM_DOWN = register("beam_down");
    public static final class_3414 REMOTE_OPEN = register("remote_open");
    public static final class_3414 REMOTE_CLOSE = register("remote_close");
    public static final class_3414 REMOTE_CLICK = register("remote_click");

    private ShipSounds() {
    }

    /**
     * Returns the registered instance, which is what each constant holds.
     */
    private static class_3414 register(String name) {
        class_2960 id = OuterWildsShip.id(name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * The body does nothing, but calling it forces class initialisation and therefore runs every
     * register call above at a chosen moment.
     */
    public static void init() {
    }
}
