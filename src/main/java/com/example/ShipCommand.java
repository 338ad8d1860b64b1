package com.example;

import com.mojang.brigadier.arguments.FloatArgumentType;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

/**
 * /ship                 → spawn a ship in front of you, facing your
 *                          direction, at scale 0.9.
 * /ship remove          → despawn all ships within 64 blocks.
 * /ship 0.7             → spawn at that scale (0.25..4).
 */
public final class ShipCommand {
    private ShipCommand() {}

    public static void register() {
        CommandRegistrationCallback.EVENT.register((d, registryAccess, env) ->
                d.register(class_2170.method_9247("ship")
                        .requires(src -> src.method_9259(2))
                        .executes(ctx -> spawn(ctx.getSource(), ShipEntity.DEFAULT_SCALE))
                        .then(class_2170.method_9247("remove")
                                .executes(ctx -> remove(ctx.getSource())))
                        .then(class_2170.method_9244("scale", FloatArgumentType.floatArg(0.25f, 4.0f))
                                .executes(ctx -> spawn(ctx.getSource(),
                                        FloatArgumentType.getFloat(ctx, "scale"))))
                ));
    }

    private static int spawn(class_2168 src, float scale) {
        ShipEntity ship = spawnFor(src.method_9225(), src.method_9228(), src.method_9222(), scale);
        if (ship == null) {
            src.method_9213(class_2561.method_43470("Couldn't create the ship."));
            return 0;
        }
        src.method_9226(() -> class_2561.method_43470(scale >= ShipEntity.WALK_IN_SCALE
                        ? "Spawned the ship. Press E under the hatch to go up, or at the pilot seat to fly."
                        : "Spawned the ship at scale " + scale + " (too small to walk inside)."),
                true);
        return 1;
    }

    /** The block in front of the player, far enough out to clear the hull. */
    public static class_243 spotInFront(class_1297 player,
                                        class_243 from, float scale) {
        class_2350 dir = player != null
                ? player.method_5735() : class_2350.field_11034;
        ShipCollision c = ShipCollision.get();
        int clear = (int) Math.ceil(Math.max(c.sizeX, c.sizeZ) * 0.5 * scale) + 2;
        class_2338 base = class_2338.method_49638(from).method_10079(dir, clear);
        return new class_243(base.method_10263(), base.method_10264(), base.method_10260());
    }

    /** Shared spawn: the ship goes to the block in front of the player,
     *  oriented to match them. Used by /ship and the radio — one rule for
     *  where ships appear. */
    public static ShipEntity spawnFor(class_3218 level,
                                      class_1297 player, class_243 from, float scale) {
        ShipEntity ship = OuterWildsShip.SHIP.method_5883(level);
        if (ship == null) return null;
        class_2350 dir = player != null ? player.method_5735() : class_2350.field_11034;
        class_243 at = spotInFront(player, from, scale);
        ship.setShipScale(scale);
        ship.method_5808(at.field_1352, at.field_1351, at.field_1350, dir.method_10144(), 0.0F);
        level.method_8649(ship);
        return ship;
    }

    private static int remove(class_2168 src) {
        class_3218 level = src.method_9225();
        class_243 here = src.method_9222();
        List<? extends ShipEntity> ships = level.method_18198(OuterWildsShip.SHIP,
                e -> e.method_19538().method_1022(here) < 64.0);
        // A pilot who leaves lands the ship and places its hull, so riders go before the ships.
        ships.forEach(class_1297::method_5772);
        ships.forEach(class_1297::method_31472);
        int n = ships.size();
        src.method_9226(() -> class_2561.method_43470("Removed " + n + " ship(s)"), true);
        return n;
    }
}
