/*
 * Exercises what a player does aboard a landed ship: looking at places in the cabin shows
 * action-bar prompts, E acts on them, and V teleports out. Most tests stand the local player at a
 * model point through shipPoint, aim at another with lookAt, and tick so the prompt updates. They
 * then press the key and read the result on the server player. Several tests send SeatPayloads
 * straight through ClientPlayNetworking, with positions or players the client would not give.
 * These show that the server applies its own checks on distance, ground contact and who is
 * piloting.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1113;
import net.minecraft.class_1294;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_457;

import org.junit.jupiter.api.Test;

class InteractionTest extends HostSupport {

    /** Stands the local player on the cabin floor at a model point and lets them settle. */
    void standInside(ShipEntity ship, double mx, double mz) {
        // Model height 2.6 drops the player onto the cabin floor. The check that y is above 2
        // tells that floor apart from the ground outside, which is at y 0.
        class_243 at = ship.shipPoint(mx, 2.6, mz);
        stand(at.field_1352, at.field_1351, at.field_1350);
        host.tick(5);
        assertTrue(host.localPlayer.method_24828() && host.localPlayer.method_23318() > 2, "on the floor");
    }

    void pressE() {
        // One tick after the key press lets it take effect before any result is read.
        host.pressInventoryKey();
        host.tick();
    }

    /** A landed ship, boarded the way a player does: E while looking at the seat. */
    ShipEntity boardedShip() {
        ShipEntity ship = landedShip();
        standInside(ship, 3.2, 0);
        // The aim is taken from the seat's eye point, and a tick lets the prompt target the seat
        // before E is pressed.
        lookAt(ship.seatEyePos());
        host.tick();
        pressE();
        return ship;
    }

    void standUnderHatch(ShipEntity ship) {
        // The beam's X and Z from the collision file, projected to y 0, give the spot under the
        // hatch.
        class_243 under = ship.shipPoint(ShipCollision.get().beamX, 0, ShipCollision.get().beamZ);
        stand(under.field_1352, 0, under.field_1350);
        host.tick();
    }

    /**
     * Returns the local player's last action-bar line, which holds whatever prompt the aim
     * produced.
     */
    String promptAt(ShipEntity ship, double mx, double mz, double[] target) {
        standInside(ship, mx, mz);
        lookAt(ship.shipPoint(target[0], target[1], target[2]));
        host.tick();
        return lastOf(host.localPlayer);
    }

    @Test
    void promptsForEachPlace() {
        ShipEntity ship = landedShip();
        standUnderHatch(ship);
        assertEquals("Press E to go up", lastOf(host.localPlayer));
        assertEquals("Press E to ride", promptAt(ship, 3.2, 0, new double[]{ShipEntity.SEAT_X, ShipEntity.SEAT_EYE_Y, ShipEntity.SEAT_Z}));
        assertEquals("Press E to heal", promptAt(ship, 1.9, 1.2, ShipEntity.MEDKIT));
        assertEquals("Press E to open the ship log", promptAt(ship, -2.6, -0.2, ShipEntity.COMPUTER));
        assertEquals("This suit doesn't fit, looks like it was built for someone else...", promptAt(ship, 0.3, 2.6, ShipEntity.SUIT));
        // The same standing spot gives two prompts: looking down at model (-1, 2, 0) finds the
        // hatch, and looking up at (0.4, 9, 0) gives the teleport prompt.
        assertEquals("Press E to open the hatch", promptAt(ship, 0.4, 0, new double[]{-1.0, 2.0, 0.0}));
        assertEquals("Press V to teleport out", promptAt(ship, 0.4, 0, new double[]{0.4, 9.0, 0.0}));
    }

    @Test
    void hatchOpensFromBelowAndTheLiftCarriesThePlayerUp() {
        ShipEntity ship = landedShip();
        standUnderHatch(ship);
        pressE();
        assertTrue(ship.isHatchOpen());
        // The lift works through the class_1294.field_5902 effect given to the server player,
        // which is checked again after the hatch has closed.
        assertTrue(host.player.method_6059(class_1294.field_5902), "levitation");
        assertTrue(host.world.sounds.stream().anyMatch(s -> s.event() == ShipSounds.HATCH_OPEN));
        host.tick(25);
        // The floor height is the ship's y plus floorTop times scale. For example, a floorTop of
        // 1.8 at scale 1.5 would put it 2.7 above the ship.
        double floor = ship.method_23318() + ShipCollision.get().floorTop * ship.getShipScale();
        assertTrue(host.localPlayer.method_23318() > floor, "lifted to " + host.localPlayer.method_23318());
        // Forty more ticks let the hatch close on its own and the effect end. The player must then
        // be within 0.3 of the floor and count as inside the ship.
        host.tick(40);
        assertFalse(ship.isHatchOpen());
        assertFalse(host.player.method_6059(class_1294.field_5902));
        assertTrue(host.localPlayer.method_24828() && Math.abs(host.localPlayer.method_23318() - floor) < 0.3,
                "standing on the floor at " + host.localPlayer.method_23318());
        assertTrue(ship.isInsideOrUnder(host.player));
        // Inside, looking down at the closed hatch, E opens it again.
        standInside(ship, 0.4, 0);
        lookAt(ship.shipPoint(-1.0, 2.0, 0.0));
        host.tick();
        pressE();
        assertTrue(ship.isHatchOpen());
    }

    @Test
    void medkitHealsFeedsAndExtinguishesWithinFiveBlocks() {
        ShipEntity ship = landedShip();
        standInside(ship, 1.9, 1.2);
        // Health 4, food 3, saturation 0 and 100 fire ticks are all set low or burning, so each
        // value the medkit restores can be checked separately.
        host.player.method_6033(4);
        host.player.method_7344().setFoodLevel(3);
        host.player.method_7344().setSaturationLevel(0);
        host.player.setFireTicks(100);
        lookAt(ship.shipPoint(ShipEntity.MEDKIT[0], ShipEntity.MEDKIT[1], ShipEntity.MEDKIT[2]));
        host.tick();
        pressE();
        assertEquals(20f, host.player.method_6032());
        assertEquals(20, host.player.method_7344().getFoodLevel());
        assertEquals(20f, host.player.method_7344().getSaturationLevel());
        assertEquals(0, host.player.getFireTicks());
        assertEquals("Patched up and fed", lastOf(host.player));
        // The server checks the distance itself.
        class_243 far = ship.shipPoint(ShipEntity.MEDKIT[0], ShipEntity.MEDKIT[1], ShipEntity.MEDKIT[2]).method_1031(0, 0, 5.2);
        host.player.method_5814(far.field_1352, far.field_1351, far.field_1350);
        host.player.method_6033(4);
        ClientPlayNetworking.send(new SeatPayload(ship.method_5628(), SeatPayload.MEDKIT, 0, 0, 0, 0));
        assertEquals(4f, host.player.method_6032());
    }

    @Test
    void seatBoardsFliesAndLandsThenDismounts() {
        ShipEntity ship = boardedShip();
        assertTrue(host.player.method_5854() == ship && host.localPlayer.method_5854() == clientCopy(ship));
        assertFalse(hullPlaced(ship));
        ShipEntity flying = clientCopy(ship);
        // Up and forward: the client moves the ship, the server follows.
        host.localPlayer.field_3913.field_3904 = true;
        host.localPlayer.field_3913.field_3905 = 1;
        host.tick(15);
        assertTrue(flying.method_23318() > 1 && flying.method_23321() > 9, "climbed and moved south: " + flying.method_19538());
        assertTrue(flying.thrusters[0] > 0.5f && flying.thrusters[2] > 0.5f);
        assertEquals(flying.method_19538().toString(), ship.method_19538().toString());
        // A turn turns the pilot with the ship.
        host.localPlayer.field_3913.field_3904 = false;
        host.localPlayer.field_3913.field_3905 = 0;
        // Ten ticks of turn input, then ten without, must leave the ship's yaw below -20 with the
        // pilot's yaw within 0.01 of it, and thrusters 4 and 5 nearly off.
        host.localPlayer.field_3913.field_3907 = 1;
        host.tick(10);
        host.localPlayer.field_3913.field_3907 = 0;
        host.tick(10);
        assertTrue(flying.method_36454() < -20, "turned: " + flying.method_36454());
        assertEquals(flying.method_36454(), host.localPlayer.method_36454(), 0.01);
        assertTrue(flying.thrusters[4] < 0.1f && flying.thrusters[5] < 0.1f);
        // E in the air is refused.
        pressE();
        assertEquals("Land the ship first (hold crouch to go down)", lastOf(host.localPlayer));
        assertTrue(host.player.method_5765());
        // Down to the ground, then E lands it and the pilot leaves 40 ticks later.
        host.localPlayer.field_3913.field_3903 = true;
        // The loop is capped at 200 ticks of holding the crouch input, so a ship that never
        // touches ground fails instead of looping forever.
        for (int i = 0; i < 200 && !flying.isSupported(); i++) host.tick();
        host.localPlayer.field_3913.field_3903 = false;
        // V pressed while piloting must not teleport the player once they are out.
        host.pressModKey("key.outerwildsship.teleport_out");
        pressE();
        assertEquals("Leaving...", lastOf(host.localPlayer));
        assertTrue(hullPlaced(ship));
        // pressE already ticked once, so after 38 more the pilot still rides, and after 3 more
        // both copies are off. That puts the dismount about 40 ticks after E.
        host.tick(38);
        assertTrue(host.player.method_5765());
        host.tick(3);
        assertFalse(host.player.method_5765() || host.localPlayer.method_5765());
        host.tick(5);
        assertTrue(ship.isInsideOrUnder(host.player) && host.localPlayer.method_24828(), "standing inside: " + host.localPlayer.method_19538());
    }

    @Test
    void serverChecksThePilotAndTheGround() {
        ShipEntity ship = boardedShip();
        // While someone rides the ship the recall is refused, so it stays south of z 5, where it
        // flew to when boarded.
        ship.recallTo(0, 0, 0, 0);   // refused: someone is riding
        assertTrue(ship.method_23321() > 5);
        // The client copy is raised to y 6 and a tick passes, so the server ship is in the air
        // when the SEAT payload asks to land it.
        clientCopy(ship).method_5814(ship.method_23317(), 6, ship.method_23321());
        host.tick();
        ClientPlayNetworking.send(new SeatPayload(ship.method_5628(), SeatPayload.SEAT, ship.method_23317(), 6, ship.method_23321(), 0));
        assertEquals("Land the ship first (hold crouch to go down)", lastOf(host.player));
        assertTrue(host.player.method_5765());
        class_3222 other = new class_3222(host.world);
        // A server player who is not the pilot can neither move the ship nor start a dismount: y
        // stays 6 and no hull is placed.
        ship.syncFromPilot(other, 50, 6, 50, 0);
        ship.beginDismount(other);
        assertEquals(6.0, ship.method_23318(), 1e-9);
        assertFalse(hullPlaced(ship));
        // Even the real pilot's pose is ignored when it lies more than 256 blocks from the ship. A
        // jump to x 500 leaves x under 400.
        ship.syncFromPilot(host.player, 500, 6, 500, 0);
        assertTrue(ship.method_23317() < 400, "a pose over 256 blocks away is ignored");
    }

    @Test
    void teleportOutPutsThePlayerBesideTheShip() {
        ShipEntity ship = landedShip();
        standInside(ship, 0.4, 0);
        host.pressModKey("key.outerwildsship.teleport_out");
        host.tick(2);
        class_243 p = host.localPlayer.method_19538();
        double flat = Math.hypot(p.field_1352 - ship.method_23317(), p.field_1350 - ship.method_23321());
        // Teleporting out must leave the player more than 5 blocks from the ship's centre on the
        // ground plane, at y 0, and outside the ship.
        assertTrue(flat > 5 && p.field_1351 == 0 && !ship.isInsideOrUnder(host.localPlayer), "beside the ship: " + p);
        // From farther than 24 blocks the server ignores the request.
        host.player.method_5814(ship.method_23317() + 30, 0, ship.method_23321());
        ClientPlayNetworking.send(new SeatPayload(ship.method_5628(), SeatPayload.TELEPORT_OUT, 0, 0, 0, 0));
        assertEquals(ship.method_23317() + 30, host.player.method_23317(), 1e-9);
    }

    @Test
    void shipLogOpensOnTheClientAlone() {
        ShipEntity ship = landedShip();
        promptAt(ship, -2.6, -0.2, ShipEntity.COMPUTER);
        // The sent count taken before E must be the same after it, so the ship log screen opens
        // without any payload to the server.
        int sent = ClientPlayNetworking.SENT.size();
        pressE();
        assertTrue(host.client.field_1755 instanceof class_457);
        assertEquals(sent, ClientPlayNetworking.SENT.size());
        class_1113 played = host.client.method_1483().played.get(host.client.method_1483().played.size() - 1);
        assertEquals(ShipSounds.SHIPLOG_OPEN.method_14833(), played.method_4775());
        host.client.method_1507(null);
        assertNull(host.client.field_1755);
    }
}
