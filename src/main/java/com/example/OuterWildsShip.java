package com.example;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3619;
import net.minecraft.class_4970;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Outer Wilds ship mod entry point: registers the ship entity, its invisible
 * hull block, the ship remote, the network handlers and the /ship command.
 */
public class OuterWildsShip implements ModInitializer {

    public static final String MOD_ID = "outerwildsship";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Entity type. */
    public static final class_1299<ShipEntity> SHIP = class_2378.method_10230(
            class_7923.field_41177, id("ship"),
            class_1299.class_1300.method_5903(ShipEntity::new, class_1311.field_17715)
                    .method_17687(1.0f, 1.0f)
                    .method_27299(16)
                    .method_27300(2)
                    .method_5905("ship"));

    /**
     * The hull block — unbreakable and invisible, exists only as a carrier for
     * the per-block collision mask its block entity holds.
     */
    public static final ShipHullBlock HULL = class_2378.method_10230(
            class_7923.field_41175, id("ship_hull"),
            new ShipHullBlock(class_4970.class_2251.method_9637()
                    .method_9629(-1.0F, 3600000.0F)
                    .method_22488()
                    .method_42327()
                    .method_45477()
                    .method_50012(class_3619.field_15972)
                    .method_26235((s, l, p, t) -> false)
                    .method_26243((s, l, p) -> false)
                    .method_26245((s, l, p) -> false)));

    public static final class_2591<ShipHullBlockEntity> HULL_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181, id("ship_hull"),
            class_2591.class_2592.method_20528(ShipHullBlockEntity::new, HULL).method_11034(null));

    /**
     * The ship remote. Its actions are sent to the server as RadioPayloads and
     * handled in handleRadio.
     */
    public static final class_1792 RADIO = class_2378.method_10230(
            class_7923.field_41178, id("ship_radio"),
            new ShipRemoteItem(new class_1792.class_1793().method_7889(1)));

    @Override
    public void onInitialize() {
        ShipSounds.init();

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(entries -> entries.method_45421(RADIO));

        // Hand a new joiner a remote — once ever, so it isn't farmable. Falls back
        // to the ground if their inventory is full.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            String flag = "outerwildsship_got_remote";
            if (player.method_5752().contains(flag)) return;
            player.method_5780(flag);
            class_1799 remote = new class_1799(RADIO);
            if (!player.method_31548().method_7394(remote)) player.method_7328(remote, false);
        });

        // Handle the remote's actions from the client. The item lives in your hand
        // but the ship lives on the server, so the hand-held device phones home.
        PayloadTypeRegistry.playC2S()
                .register(RadioPayload.TYPE, RadioPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(
                RadioPayload.TYPE, (payload, context) -> handleRadio(context.player(), payload));

        ShipCommand.register();

        // Seat, hatch, medkit and teleport-out requests from the client.
        PayloadTypeRegistry.playC2S()
                .register(SeatPayload.TYPE, SeatPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(
                SeatPayload.TYPE, (payload, context) -> {
                    class_3222 player = context.player();
                    class_1297 target = player.method_37908().method_8469(payload.shipId());
                    if (!(target instanceof ShipEntity ship)) return;
                    if (payload.action() == SeatPayload.HATCH) {
                        ship.useHatch(player);
                    } else if (payload.action() == SeatPayload.MEDKIT) {
                        ship.useMedkit(player);
                    } else if (payload.action() == SeatPayload.TELEPORT_OUT) {
                        // The server re-checks the distance so it can't be faked.
                        if (player.method_5858(ship) < 24.0 * 24.0) {
                            ship.teleportOut(player);
                        }
                    } else if (player.method_5854() == ship) {
                        // Pressing the seat key while piloting dismounts, but only
                        // once the ship is resting on something.
                        ship.syncFromPilot(player, payload.x(), payload.y(), payload.z(), payload.yaw());
                        if (ship.isSupported()) {
                            ship.beginDismount(player);
                        } else {
                            player.method_7353(class_2561
                                    .method_43470("Land the ship first (hold crouch to go down)"), true);
                        }
                    } else if (!player.method_5765() && ship.canSit(player)) {
                        player.method_5804(ship);
                    }
                });

        LOGGER.info("Outer Wilds ship loaded - /ship to spawn it, /ship remove to remove it");
    }

    /**
     * The radio's actions, made by a player holding the item. Everything is
     * server-authoritative — the hand device is only a way of phoning the world.
     */
    private static void handleRadio(class_3222 player, RadioPayload payload) {
        // Only honoured while actually holding the remote — a stray packet from a
        // modded client shouldn't let anyone spawn or recall anything.
        if (!(player.method_6047().method_31574(RADIO) || player.method_6079().method_31574(RADIO))) return;
        class_3218 level = player.method_51469();
        float speed = class_3532.method_15363(payload.speed(), 0.1f, 5.0f);
        float gravity = class_3532.method_15363(payload.gravity(), 0.0f, 5.0f);
        float scale = class_3532.method_15363(payload.scale(), 0.5f, 2.0f);

        switch (payload.action()) {
            case RadioPayload.SPAWN -> {
                ShipEntity spawned = ShipCommand.spawnFor(level, player, player.method_19538(), scale);
                if (spawned != null) {
                    spawned.setSpeed(speed);
                    spawned.setGravityScale(gravity);
                    player.method_7353(class_2561.method_43470("Ship delivered"), true);
                }
            }
            case RadioPayload.CALL -> {
                ShipEntity nearest = nearestShip(level, player, 512.0);
                if (nearest == null) {
                    player.method_7353(class_2561.method_43470("No ship in range"), true);
                } else if (nearest.method_5782()) {
                    player.method_7353(class_2561.method_43470("Someone's flying that ship"), true);
                } else {
                    class_243 spot = ShipCommand.spotInFront(player, player.method_19538(), nearest.getShipScale());
                    nearest.recallTo(spot.field_1352, spot.field_1351, spot.field_1350, player.method_5735().method_10144());
                    player.method_7353(class_2561.method_43470("Ship incoming"), true);
                }
            }
            case RadioPayload.DESPAWN -> {
                ShipEntity nearest = nearestShip(level, player, 64.0);
                if (nearest == null) {
                    player.method_7353(class_2561.method_43470("No ship nearby"), true);
                } else {
                    nearest.method_5772();
                    nearest.method_31472();
                    player.method_7353(class_2561.method_43470("Ship despawned"), true);
                }
            }
            case RadioPayload.SETTINGS -> {
                // Applies to every ship within 256 blocks.
                for (ShipEntity ship : level.method_18198(SHIP, e -> e.method_5858(player) < 256.0 * 256.0)) {
                    ship.setSpeed(speed);
                    ship.setGravityScale(gravity);
                }
            }
        }
    }

    private static ShipEntity nearestShip(class_3218 level,
                                          class_3222 player, double range) {
        ShipEntity best = null;
        double bestD = range * range;
        for (ShipEntity ship : level.method_18198(SHIP, e -> true)) {
            double d = ship.method_5858(player);
            if (d < bestD) {
                bestD = d;
                best = ship;
            }
        }
        return best;
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
