/*
 * Checks the hull the ship leaves in the world: OuterWildsShip.HULL blocks whose block entities
 * each carry a mask. They are laid down once a ship has settled and taken back when it is boarded,
 * recalled, lifted or removed. Expected layouts come from ShipCollision.blockMasks for the ship's
 * position, yaw, scale and hatch state. Tests compare that whole map with what hullBlocks scans
 * from the world, so a missing block, a stray one or a wrong mask all fail the same equality. The
 * file also covers gravity scale during a fall, which existing blocks the hull may replace, saving
 * and loading through real NBT bytes, and the order of fields in the collision file.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2622;

import org.junit.jupiter.api.Test;

class HullTest extends HostSupport {

    /** Every hull block around the ship, with its block entity's mask. */
    Map<class_2338, Long> hullBlocks(ShipEntity ship) {
        // Scans a 25 by 15 by 25 box around the floored ship position, from 2 below to 12 above. A
        // hull block outside that box is never counted. Each hit's block entity is cast to
        // ShipHullBlockEntity to read its mask.
        Map<class_2338, Long> out = new HashMap<>();
        for (int x = -12; x <= 12; x++) for (int y = -2; y <= 12; y++) for (int z = -12; z <= 12; z++) {
            class_2338 pos = new class_2338((int) Math.floor(ship.method_23317()) + x, (int) Math.floor(ship.method_23318()) + y,
                    (int) Math.floor(ship.method_23321()) + z);
            if (host.world.method_8320(pos).method_27852(OuterWildsShip.HULL)) {
                out.put(pos, ((ShipHullBlockEntity) host.world.method_8321(pos)).getMask());
            }
        }
        return out;
    }

    /**
     * hatchClosed picks which of the two layouts is built. The map's key set is the exact set of
     * cells the hull should fill.
     */
    static Map<class_2338, Long> masks(ShipEntity ship, boolean hatchClosed) {
        return ShipCollision.get().blockMasks(ship.method_23317(), ship.method_23318(), ship.method_23321(),
                ship.method_36454(), ship.getShipScale(), hatchClosed);
    }

    /**
     * Both the client and server copies of the player are moved, so /ship spawns relative to a
     * player who is y blocks up, and the new ship starts in the air.
     */
    void raisePlayer(double y) {
        stand(0, y, 0);
        host.player.method_5814(0, y, 0);
    }

    @Test
    void anEmptyShipFallsLandsAndBecomesWalkableHull() {
        raisePlayer(20);
        host.command("/ship");
        ShipEntity ship = ship();
        // After five ticks the ship must be lower and still without a hull. The loop then allows
        // up to 100 ticks for it to land at exactly y 0.
        host.tick(5);
        assertTrue(ship.method_23318() < 20 && !hullPlaced(ship), "falling");
        for (int i = 0; i < 100 && !hullPlaced(ship); i++) host.tick();
        assertEquals(0.0, ship.method_23318(), 1e-9);
        // Either landing sound is accepted, since the test does not fix how hard the ship hits.
        assertTrue(host.world.sounds.stream().anyMatch(s -> s.event() == ShipSounds.LAND_HARD || s.event() == ShipSounds.LAND_SOFT));
        assertTrue(masks(ship, true).equals(hullBlocks(ship)));
        // A player dropped inside lands on the floor; the ship's own box passes through the hull.
        class_243 inside = ship.shipPoint(2.0, 4.0, 0.0);
        stand(inside.field_1352, inside.field_1351, inside.field_1350);
        host.tick(30);
        double floor = host.localPlayer.method_23318();
        assertTrue(host.localPlayer.method_24828() && floor > ship.method_23318() + 1.5, "standing on the floor at " + floor);
        class_238 wall = ship.method_5829();
        // For the player method_8587 reports the ship's own box as not free, while for the ship
        // itself it does. That is how the hull stops players but lets the ship pass.
        assertFalse(host.world.method_8587(host.localPlayer, wall));
        assertTrue(host.world.method_8587(ship, wall));
    }

    @Test
    void gravitySettingScalesTheFall() {
        raisePlayer(30);
        // Three ships in one spot at height 30, with gravity scales 1, 2 and 0. Six ticks later
        // the heavy one must have fallen more than 1.8 times the normal one's drop, which leaves
        // slack below the exact factor of 2, and the weightless one must still be at 30.
        host.command("/ship");
        host.command("/ship");
        host.command("/ship");
        ships().get(1).setGravityScale(2.0f);
        ships().get(2).setGravityScale(0.0f);
        host.tick(6);
        double normal = 30 - ships().get(0).method_23318(), heavy = 30 - ships().get(1).method_23318();
        assertTrue(normal > 0 && heavy > normal * 1.8, normal + " vs " + heavy);
        assertEquals(30.0, ships().get(2).method_23318(), 1e-9);
    }

    @Test
    void hatchSwapsMasksWithoutStrayBlocks() {
        ShipEntity ship = landedShip();
        // Model point (-1, 0, 0) projected to the ground is where the player stands, so the hatch
        // can be used from below.
        double[] under = {ship.shipPoint(-1.0, 0, 0).field_1352, ship.shipPoint(-1.0, 0, 0).field_1350};
        stand(under[0], 0, under[1]);
        host.tick();
        ship.useHatch(host.player);
        assertTrue(ship.isHatchOpen());
        assertTrue(masks(ship, false).equals(hullBlocks(ship)));
        // Walking 20 blocks away and waiting 40 ticks lets the ship close the hatch by itself. The
        // closed layout must then replace the open one with no leftover cells.
        stand(under[0] + 20, 0, under[1]);
        host.tick(40);
        assertFalse(ship.isHatchOpen());
        assertTrue(masks(ship, true).equals(hullBlocks(ship)));
    }

    @Test
    void onlyAirOrReplaceableBlocksAreTakenAndOthersAreKept() {
        host.command("/ship");
        ShipEntity ship = ship();
        // Takes any two cells from the closed layout (HashMap order) and fills them before the
        // hull is placed. Three ticks later the stone is kept and the short grass is replaced by
        // hull.
        class_2338[] cells = masks(ship, true).keySet().stream().limit(2).toArray(class_2338[]::new);
        host.world.method_8652(cells[0], class_2246.STONE.method_9564(), 3);
        host.world.method_8652(cells[1], class_2246.SHORT_GRASS.method_9564(), 3);
        host.tick(3);
        assertTrue(hullPlaced(ship));
        assertTrue(host.world.method_8320(cells[0]).method_27852(class_2246.STONE));
        assertTrue(host.world.method_8320(cells[1]).method_27852(OuterWildsShip.HULL));
        // Removing the ship clears only its own hull. The stone stays, and the grass cell becomes
        // air rather than getting its grass back.
        host.command("/ship remove");
        assertTrue(host.world.method_8320(cells[0]).method_27852(class_2246.STONE));
        assertTrue(host.world.method_8320(cells[1]).method_26215());
        assertEquals(0, hullBlocks(ship).size());
    }

    @Test
    void boardingRecallingAndLiftingClearTheHull() {
        ShipEntity ship = landedShip();
        host.player.method_5804(ship);
        assertEquals(0, hullBlocks(ship).size());
        host.player.method_5848();
        assertTrue(masks(ship, true).equals(hullBlocks(ship)));

        class_243 old = ship.method_19538();
        // The recall moves the ship 40 blocks along x with yaw 90. The probe entity only centres a
        // hullBlocks scan on the old spot, which must already be empty before any tick.
        ship.recallTo(old.field_1352 + 40, 0, old.field_1350, 90f);
        ShipEntity probe = OuterWildsShip.SHIP.method_5883(host.world);
        probe.method_5808(old.field_1352, old.field_1351, old.field_1350, 0, 0);
        assertEquals(0, hullBlocks(probe).size());
        host.tick(3);
        assertTrue(masks(ship, true).equals(hullBlocks(ship)));

        // An upward velocity of 0.5 for one tick is enough lift for the ship to take its hull
        // back.
        ship.method_18800(0, 0.5, 0);
        host.tick();
        assertEquals(0, hullBlocks(ship).size());
    }

    @Test
    void removingAPilotedShipLeavesNoHullBehind() {
        ShipEntity ship = landedShip();
        host.player.method_5804(ship);
        host.command("/ship remove");
        assertTrue(ship.method_31481() && !host.player.method_5765());
        assertEquals(0, hullBlocks(ship).size());
    }

    static class_2487 roundTrip(class_2487 nbt) throws IOException {
        // Writes the tag to bytes and reads it back, so only what survives real serialization
        // passes the checks below.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        nbt.write(new DataOutputStream(bytes));
        return class_2487.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    void shipAndHullSurviveSaveAndLoad() throws IOException {
        ShipEntity ship = landedShip();
        Map.Entry<class_2338, Long> cell = hullBlocks(ship).entrySet().iterator().next();
        // Non-default values are set after landing, so each assertion on the loaded entity proves
        // that its field was saved rather than left at its default.
        ship.setSpeed(2.5f);
        ship.setGravityScale(0.5f);
        ship.setShipScale(1.25f);
        ShipEntity loaded = OuterWildsShip.SHIP.method_5883(host.world);
        loaded.readNbt(roundTrip(ship.writeNbt()));
        assertEquals(1.25f, loaded.getShipScale());
        assertEquals(2.5f, loaded.getSpeed());
        assertEquals(0.5f, loaded.getGravityScale());
        assertTrue(hullPlaced(loaded));
        assertFalse(loaded.isHatchOpen());
        assertEquals(ship.method_19538().toString(), loaded.method_19538().toString());

        ShipHullBlockEntity be = (ShipHullBlockEntity) host.world.method_8321(cell.getKey());
        class_2586 restored = class_2586.load(OuterWildsShip.HULL.method_9564(), roundTrip(be.save()));
        assertEquals(cell.getValue(), ((ShipHullBlockEntity) restored).getMask());
        // The mask must also appear under "Mask" in the method_16887 tag and in the method_38235
        // packet's tag.
        assertEquals(cell.getValue(), be.method_16887(be.lookup()).method_10537("Mask"));
        assertEquals(cell.getValue(), ((class_2622) be.method_38235()).nbt().method_10537("Mask"));
        // A loaded block entity gives the same collision shape.
        host.world.addBlockEntity(restored);
        class_2338 p = cell.getKey();
        assertFalse(host.world.method_8587(host.localPlayer, new class_238(p.method_10263(), p.method_10264(), p.method_10260(),
                p.method_10263() + 1, p.method_10264() + 1, p.method_10260() + 1)));
    }

    @Test
    void missingSaveKeysKeepDefaults() {
        ShipEntity loaded = OuterWildsShip.SHIP.method_5883(host.world);
        class_2487 bare = new class_2487();
        // Only a UUID is given. Every other key is missing, so scale, speed and the hull flag must
        // keep their defaults.
        bare.method_10582("UUID", loaded.method_5667().toString());
        loaded.readNbt(bare);
        assertEquals(ShipEntity.DEFAULT_SCALE, loaded.getShipScale());
        assertEquals(1.0f, loaded.getSpeed());
        assertFalse(hullPlaced(loaded));
    }

    @Test
    void collisionFileHoldsTheBeamXAndZBeforeItsRadius() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The stream is a header int, the int 1, ten floats and a trailing int 0. The test expects
        // the seventh, eighth and ninth floats (-1, 0.5, 1.2) to become beamX, beamZ and
        // beamRadius, so the beam's X and Z come before its radius.
        out.writeInt(0x4F57434C);
        out.writeInt(1);
        for (float f : new float[]{12, 8, 9, 0, 2, 0, -1, 0.5f, 1.2f, 2.3f}) out.writeFloat(f);
        out.writeInt(0);
        // The constructor that reads the stream is reached by reflection with setAccessible, so
        // the test can feed it bytes built in memory.
        var load = ShipCollision.class.getDeclaredConstructor(DataInputStream.class);
        load.setAccessible(true);
        ShipCollision c = load.newInstance(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(-1f, c.beamX);
        assertEquals(0.5f, c.beamZ);
        assertEquals(1.2f, c.beamRadius);
    }
}
