/*
 * Checks that the mod's start-up wiring and its /ship command work, using the test host inherited
 * from HostSupport. The first test reads back what the entrypoints registered: registry entries,
 * payload codecs, server receivers, join and client-tick listeners, key bindings and static client
 * hooks. The join tests fire ServerPlayConnectionEvents.JOIN by hand, which runs every registered
 * listener, and check how many RADIO items the player holds or drops. The command tests run chat
 * commands through host.command and read the reply from the last line of host.player.chat. Each
 * test expects the host to have already started the mod and given its player one RADIO.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartAndCommandTest extends HostSupport {

    @Test
    void startRegistersEverythingFromTheEntrypoints() {
        assertEquals(OuterWildsShip.SHIP, class_7923.field_41177.method_10223(OuterWildsShip.id("ship")));
        assertEquals(OuterWildsShip.HULL, class_7923.field_41175.method_10223(OuterWildsShip.id("ship_hull")));
        assertEquals(OuterWildsShip.HULL_BLOCK_ENTITY, class_7923.field_41181.method_10223(OuterWildsShip.id("ship_hull")));
        assertTrue(class_7923.field_41178.method_10223(OuterWildsShip.id("ship_radio")) instanceof ShipRemoteItem);
        // Counts every id in class_7923.field_41172 whose namespace is MOD_ID; 23 is an exact
        // count, so adding or removing an entry there changes it.
        assertEquals(23, class_7923.field_41172.method_10235().stream()
                .filter(id -> id.method_12836().equals(OuterWildsShip.MOD_ID)).count());
        // The list must hold RADIO and nothing else, exactly once.
        assertEquals(List.of(OuterWildsShip.RADIO), host.tools.items);
        assertNotNull(PayloadTypeRegistry.playC2S().codec(RadioPayload.TYPE));
        assertNotNull(PayloadTypeRegistry.playC2S().codec(SeatPayload.TYPE));
        assertTrue(ServerPlayNetworking.hasReceiver(RadioPayload.TYPE) && ServerPlayNetworking.hasReceiver(SeatPayload.TYPE));
        // Exactly one JOIN listener; the join tests invoke all listeners, so any extra one would
        // run there too.
        assertEquals(1, ServerPlayConnectionEvents.JOIN.size());
        // Client side.
        assertNotNull(EntityRendererRegistry.get(OuterWildsShip.SHIP));
        // The start-tick and end-tick listener counts are exact, so adding or dropping a client
        // tick listener breaks these lines.
        assertEquals(1, ClientTickEvents.START_CLIENT_TICK.size());
        assertEquals(3, ClientTickEvents.END_CLIENT_TICK.size());
        assertTrue(KeyBindingHelper.REGISTERED.stream().anyMatch(k -> k.getTranslationKey().equals("key.outerwildsship.teleport_out")));
        // Both static hooks must be non-null once start-up has run.
        assertNotNull(ShipRemoteItem.openScreen);
        assertNotNull(ShipEntity.clientInput);
        // The hull block carries a block entity of the registered type.
        class_2248 hull = OuterWildsShip.HULL;
        assertTrue(OuterWildsShip.HULL_BLOCK_ENTITY.supports(hull.method_9564()));
    }

    @Test
    void aFirstTimePlayerGetsOneRemoteAndNeverASecond() {
        // The host's own join already gave one RADIO; firing JOIN again must leave the count at 1.
        assertEquals(1, host.player.method_31548().count(OuterWildsShip.RADIO));
        // Sender and server are passed as null, so the join listener has to work from the handler
        // alone.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(host.player.field_13987, null, null);
        assertEquals(1, host.player.method_31548().count(OuterWildsShip.RADIO));
    }

    @Test
    void aFullInventoryDropsTheRemoteAtTheirFeet() {
        host.player.method_5752().clear();
        // Every main slot gets one stack of a fresh item, so no slot is free for the remote.
        class_1792 other = new class_1792(new class_1792.class_1793().method_7889(1));
        host.player.method_31548().main.replaceAll(s -> new class_1799(other, 1));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(host.player.field_13987, null, null);
        List<class_1542> drops = host.world.method_18467(class_1542.class, host.player.method_5829().method_989(0, -1, 0).method_35578(3));
        // Exactly one class_1542 near the player's box, and it must hold RADIO.
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).method_6983().method_31574(OuterWildsShip.RADIO));
    }

    @Test
    void shipSpawnsInFrontFacingThePlayer() {
        host.localPlayer.method_36456(90);   // facing west
        host.tick();
        host.command("/ship");
        ShipEntity ship = ship();
        // With no argument, /ship uses scale 0.9.
        assertEquals(0.9f, ship.getShipScale());
        assertEquals(90f, ship.method_36454());
        // Facing west, method_23317() must be below -5 and method_23321() must stay within 1 of
        // zero.
        assertTrue(ship.method_23317() < -5 && Math.abs(ship.method_23321()) < 1, "in front, to the west: " + ship.method_19538());
        assertEquals("Spawned the ship. Press E under the hatch to go up, or at the pilot seat to fly.", last(host.player.chat));
    }

    @Test
    void scaleArgumentIsHonouredAndBounded() {
        host.command("/ship 0.5");
        assertEquals(0.5f, ship().getShipScale());
        // At 0.5 the reply adds that the ship is too small to walk inside.
        assertEquals("Spawned the ship at scale 0.5 (too small to walk inside).", last(host.player.chat));
        // 9 is above the argument's 4.0 bound, so parsing fails with that bound's message and no
        // second ship appears.
        host.command("/ship 9");
        assertEquals(1, ships().size());
        assertEquals("Float must not be more than 4.0, found 9.0", last(host.player.chat));
    }

    @Test
    void removeTakesShipsWithin64BlocksAndCountsThem() {
        host.command("/ship");
        // Two ships near the origin, at 0.9 and 2, then a third after method_5814(200, 0, 0),
        // which far picks out by method_23317() above 100.
        host.command("/ship 2");
        host.player.method_5814(200, 0, 0);
        host.command("/ship");
        class_1297 far = ships().stream().filter(s -> s.method_23317() > 100).findFirst().orElseThrow();
        host.player.method_5814(0, 0, 0);
        host.command("/ship remove");
        // Only the two near ships are within range.
        assertEquals("Removed 2 ship(s)", last(host.player.chat));
        assertEquals(List.of(far), ships());
        // After a tick the client world must also hold only one ShipEntity.
        host.tick();
        assertEquals(1, host.clientWorld.entities().stream().filter(e -> e instanceof ShipEntity).count());
        // far must not be removed and must stay within 12 of (200, 0, 0).
        assertFalse(far.method_31481());
        assertTrue(far.method_19538().method_1022(new class_243(200, 0, 0)) < 12);
    }
}
