/*
 * Drives the client side of the ship through the host. It covers using the remote, clicking
 * widgets on its screen and seeing the result on the server, the minimap and console textures, the
 * draw calls one render frame records, and the sounds heard while piloting. The helpers find a
 * child of the open screen by the start of its text and press it at a fraction of its width, so
 * one helper can hit a button in its middle or push a slider to either end. Sound checks read two
 * lists on the client's sound object: played for any cue started, active for one still sounding.
 * The second lets a test see a loop that has faded out. Each test runs in the fresh world that
 * HostSupport makes before it.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.example.client.RadioScreen;
import com.example.client.ShipMinimap;
import com.example.client.ShipScreens;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_291;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_3620;
import net.minecraft.class_437;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ClientTest extends HostSupport {

    /**
     * Every child is cast to class_339 before the label filter runs. orElseThrow fails the test at
     * once when no child's text starts with the label, so a typo shows up here and not as a null
     * later.
     */
    class_339 widget(String label) {
        class_437 screen = host.client.field_1755;
        return screen.children.stream().map(c -> (class_339) c)
                .filter(w -> w.method_25369().getString().startsWith(label)).findFirst().orElseThrow();
    }

    /**
     * The press lands at x + fraction * width, halfway down the widget. For a widget at x 10 that
     * is 200 wide, fraction 0.999 lands at 209.8, just inside its right edge, and 0.0 lands on its
     * left edge.
     */
    void click(String label, double fraction) {
        class_339 w = widget(label);
        host.client.field_1755.method_25402(w.getX() + fraction * w.getWidth(), w.getY() + w.getHeight() / 2.0, 0);
    }

    /**
     * Compares ids, not objects, so any sound instance built from the event counts as a match.
     */
    boolean played(class_3414 sound) {
        return host.client.method_1483().played.stream().anyMatch(s -> s.method_4775().equals(sound.method_14833()));
    }

    boolean playing(class_3414 sound) {
        return host.client.method_1483().active.stream().anyMatch(s -> s.method_4775().equals(sound.method_14833()));
    }

    class_1011 image(class_2960 id) {
        // The texture registered under id must be a class_1043, or the cast throws. The returned
        // image is read pixel by pixel by the minimap and console checks.
        return ((class_1043) host.client.method_1531().method_4619(id)).method_4525();
    }

    @Test
    void remoteScreenActsOnTheServer() {
        // On the client world the remote's use runs ShipRemoteItem.openScreen, which is why a
        // RadioScreen is open right after.
        host.useItem();
        assertTrue(host.client.field_1755 instanceof RadioScreen);
        assertTrue(played(ShipSounds.REMOTE_OPEN));
        // Pushing the size slider to its right end is what makes the spawned ship's scale 1.5, as
        // checked three lines down.
        click("New ship size", 0.999);
        click("Spawn ship", 0.5);
        assertNull(host.client.field_1755);
        assertTrue(played(ShipSounds.REMOTE_CLOSE));
        assertEquals(1, ships().size());
        assertEquals(1.5f, ship().getShipScale());
        assertEquals("Ship delivered", lastOf(host.player));

        // Moving the ship 100 blocks away on both axes makes the later check under 15 blocks prove
        // that the call really brought it back.
        ShipEntity ship = ship();
        ship.method_5808(100, 0, 100, 0, 0);
        host.useItem();
        click("Call nearest ship", 0.5);
        assertEquals("Ship incoming", lastOf(host.player));
        assertTrue(ship.method_19538().method_1022(host.player.method_19538()) < 15);

        // The speed is set on the server, and the tick lets the client see 2.50 before the screen
        // is opened again and its label read.
        ship.setSpeed(2.5f);
        host.tick();
        host.useItem();
        assertEquals("Speed: 2.50x", widget("Speed").method_25369().getString());
        // Clicking the left ends of both sliders gives the lowest values seen here: speed 0.25 and
        // gravity 0, which the label shows as off.
        click("Speed", 0.0);
        click("Gravity", 0.0);
        assertEquals(0.25f, ship.getSpeed());
        assertEquals(0.0f, ship.getGravityScale());
        assertEquals("Gravity: off", widget("Gravity").method_25369().getString());
        click("Despawn nearest", 0.5);
        assertEquals("Ship despawned", lastOf(host.player));
        assertTrue(ship.method_31481());
        // On the server the use opens nothing; both sides hand back the held stack.
        class_1799 held = host.player.method_6047();
        // Calls method_7836 on each side with that side's world and player. Both return the very
        // stack in hand, and the server call leaves field_1755 null.
        assertSame(held, OuterWildsShip.RADIO.method_7836(host.world, host.player, class_1268.field_5808).value());
        assertNull(host.client.field_1755);
        assertSame(host.localPlayer.method_6047(), OuterWildsShip.RADIO.method_7836(host.clientWorld, host.localPlayer, class_1268.field_5808).value());
    }

    @Test
    void remoteActionsNeedTheRemoteInHand() {
        // With slot 1 selected the server drops the SPAWN payload. Once the stack from main slot 0
        // is copied into the off hand, the same payload spawns a ship.
        host.localPlayer.method_31548().selectedSlot = 1;
        host.tick();
        ClientPlayNetworking.send(new RadioPayload(RadioPayload.SPAWN, 1, 1, 1));
        assertEquals(0, ships().size());
        host.player.method_31548().offHand = host.player.method_31548().main.get(0);
        ClientPlayNetworking.send(new RadioPayload(RadioPayload.SPAWN, 1, 1, 1));
        assertEquals(1, ships().size());
    }

    @Test
    void minimapAndConsolesDrawTheWorldAroundTheShip() {
        landedShip();
        // Eight ticks give the minimap time to draw before its pixels are read.
        host.tick(8);
        class_1011 map = image(ShipMinimap.TEXTURE);
        // Flat grass around, the ship marker in the middle, the player as a red dot.
        assertEquals(class_3620.GRASS.method_15820(class_3620.class_6594.field_34760), map.method_4315(5, 5));
        assertEquals(0xFFFFFFFF, map.method_4315(48, 46));
        assertEquals(0xFF3030FF, map.method_4315(48, 56));   // the player, 8 blocks behind the ship
        // A column higher than its north neighbour is drawn lighter, a lower one darker.
        host.world.method_8652(new class_2338(10, 0, 8), class_2246.STONE.method_9564(), 3);
        // After four ticks the redraw includes the stone block; the two pixels checked sit in one
        // column, one row apart.
        host.tick(4);
        assertEquals(class_3620.STONE.method_15820(class_3620.class_6594.field_34761), image(ShipMinimap.TEXTURE).method_4315(37, 47));
        assertEquals(class_3620.GRASS.method_15820(class_3620.class_6594.field_34759), image(ShipMinimap.TEXTURE).method_4315(37, 46));

        class_1011 coords = image(ShipScreens.COORDS);
        // The pixels are cloned so that, after the player moves 30 blocks, any change at all
        // proves the coordinates screen redrew.
        int[] before = coords.pixels.clone();
        assertEquals(0xFF40B0FF, coords.method_4315(10, 6));   // the X label
        stand(-30, 0, 0);
        host.tick(5);
        assertFalse(Arrays.equals(before, coords.pixels), "redrawn for the new coordinates");
        assertEquals(0xFFD2E6F2, image(ShipScreens.BIOME).method_4315(13, 38));   // "PLAINS"
    }

    @Test
    void rendererDrawsTheBakedModelGlassLastAndHatchOnItsHinge() {
        landedShip();
        // DRAWS is cleared first so that only this frame's 14 calls are counted. The last is the
        // only translucent one and the only one with depth writes off.
        class_291.DRAWS.clear();
        class_4597.class_4598 frame = host.render(0.5f);
        List<class_291.Draw> draws = class_291.DRAWS;
        assertEquals(14, draws.size());
        assertEquals("entity_translucent_cull", draws.get(13).layer().getName());
        assertFalse(draws.get(13).depthMask());
        assertTrue(draws.subList(0, 13).stream().allMatch(d -> d.depthMask() && !d.layer().getName().contains("translucent")));
        Matrix4f hull = draws.get(0).modelView();
        // Draw 1 alone has a model-view matrix different from the hull's. Draw 2 goes back to the
        // hull's matrix, so only that group is moved.
        assertNotEquals(hull, draws.get(1).modelView());            // the hatch group
        assertEquals(hull, draws.get(2).modelView());
        assertEquals(ShipMinimap.TEXTURE, draws.get(4).layer().getTexture());
        // This is draw 7's idle colour. The flight test below compares it with the lit colour,
        // whose green falls below 0.1.
        assertArrayEquals(new float[]{1f, 0.64f, 0f, 1f}, draws.get(7).color(), 1e-6f);   // back thruster, idle
        assertTrue(frame.buffers.keySet().stream().noneMatch(l -> l.getName().equals("eyes")));
    }

    @Test
    void flightLightsIndicatorsAndFlamesAndPlaysTheFlightSounds() {
        ShipEntity ship = landedShip();
        // Each side mounts its own copy of the ship, so client input and server state both see a
        // pilot.
        host.localPlayer.method_5804(clientCopy(ship));
        host.player.method_5804(ship);
        host.tick();
        assertTrue(played(ShipSounds.LANDING_CAM));
        assertTrue(playing(ShipSounds.AMBIENCE));
        // Both movement inputs held at 1 for 30 ticks build up the speed the rattle needs. The
        // message prints the speed if the loop is not heard.
        host.localPlayer.field_3913.field_3905 = 1;
        host.localPlayer.field_3913.field_3907 = 1;
        host.tick(30);
        assertTrue(playing(ShipSounds.THRUST_LOOP));
        assertTrue(played(ShipSounds.THRUST_ROTATE));
        assertTrue(playing(ShipSounds.RATTLE), "rattle at speed " + clientCopy(ship).method_18798().method_1033());
        class_291.DRAWS.clear();
        class_4597.class_4598 frame = host.render(1f);
        float[] back = class_291.DRAWS.get(7).color();
        assertTrue(back[1] < 0.1f && back[2] > 0.04f, "back thruster lit");
        class_1921 flames = class_1921.method_23026(OuterWildsShip.id("textures/ship/thruster_flame.png"));
        assertFalse(frame.vertices(flames).isEmpty());
        // Off the ship the ambience fades out and stops.
        host.localPlayer.field_3913.field_3905 = 0;
        host.localPlayer.field_3913.field_3907 = 0;
        // Dismounting, standing 40 blocks off and waiting 60 ticks is enough for the ambience loop
        // to leave the active list.
        host.player.method_5848();
        host.tick();
        stand(ship.method_23317() + 40, 0, ship.method_23321());
        host.tick(60);
        assertFalse(playing(ShipSounds.AMBIENCE));
    }
}
