/*
 * Client entry point. It registers the ship renderer, hands ShipEntity a supplier of the local
 * player's movement input, and hands ShipRemoteItem a way to open RadioScreen. It registers the
 * teleport key and hooks its own tick at the start of each client tick, with the minimap, screens
 * and sound handlers at the end. Each tick, tick() works out which ship interaction the player
 * faces and keeps an action-bar prompt up to date. On the interact key it sends a SeatPayload
 * carrying the ship's entity id, the chosen action, and the ship's position and yaw.
 */
package com.example.client;

import com.example.OuterWildsShip;
import com.example.SeatPayload;
import com.example.ShipEntity;
import com.example.ShipRemoteItem;
import com.example.ShipSounds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_457;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class OuterWildsShipClient implements ClientModInitializer {

    /**
     * Consecutive ticks spent seated on a ship, reset to 0 on any tick without one, so a value of
     * 1 means the first seated tick.
     */
    private static int pilotTicks;
    /**
     * Last prompt shown while on foot. It is cleared while piloting, so the on-foot prompt shows
     * again at once after dismounting.
     */
    private static String lastPrompt;
    private static class_304 TELEPORT_OUT;
    /**
     * Client-only action code that never reaches the network, because the computer branch returns
     * before any send. It is separate from ShipEntity.COMPUTER, which names a spot on the ship.
     */
    private static final int COMPUTER = -1;

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(OuterWildsShip.SHIP, ShipRenderer::new);
        // Yields four values: two analog axes from the player's input, then two booleans as 1 or
        // 0. With no player it yields all zeros, so a ship reading it gets no input rather than a
        // null.
        ShipEntity.clientInput = () -> {
            class_746 p = class_310.method_1551().field_1724;
            if (p == null) {
                return new float[4];
            }
            var in = p.field_3913;
            return new float[] {in.field_3905, in.field_3907, in.field_3904 ? 1 : 0, in.field_3903 ? 1 : 0};
        };
        ClientTickEvents.START_CLIENT_TICK.register(OuterWildsShipClient::tick);
        TELEPORT_OUT = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.outerwildsship.teleport_out", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, "key.categories.outerwildsship"));
        ClientTickEvents.END_CLIENT_TICK.register(ShipMinimap::tick);
        ClientTickEvents.END_CLIENT_TICK.register(ShipScreens::tick);
        ClientTickEvents.END_CLIENT_TICK.register(ShipClientSounds::tick);
        ShipRemoteItem.openScreen = () -> class_310.method_1551().method_1507(new RadioScreen());
    }

    private static void tick(class_310 mc) {
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null) {
            return;
        }
        ShipEntity target = player.method_5854() instanceof ShipEntity seated ? seated : null;
        boolean piloting = target != null;
        // Drives the timed messages below. The control hint shows on tick 1, "Leaving..." shows
        // every 10 ticks while a dismount is pending, and after 60 ticks a dismount hint shows
        // every 20 ticks, first at 80.
        pilotTicks = piloting ? pilotTicks + 1 : 0;
        if (piloting) {
            lastPrompt = null;
            if (pilotTicks == 1) {
                player.method_7353(class_2561.method_43470("W/S thrust, A/D turn, Space up, Crouch down"), true);
            } else if (target.clientDismounting) {
                if (pilotTicks % 10 == 0) {
                    player.method_7353(class_2561.method_43470("Leaving..."), true);
                }
            } else if (pilotTicks > 60 && pilotTicks % 20 == 0) {
                player.method_7353(class_2561.method_43470(target.isSupported()
                        ? "Press E to dismount" : "Land to get out"), true);
            }
        }

        int action = SeatPayload.SEAT;
        String prompt = null;
        // Drains every queued press, even while riding or when not inside a ship, so old presses
        // cannot fire later.
        boolean teleportPressed = false;
        while (TELEPORT_OUT.method_1436()) {
            teleportPressed = true;
        }
        // Scanning only happens on foot and not riding anything. Ships more than 48 blocks away
        // are skipped by comparing squared distance against 48*48.
        if (target == null && !player.method_5765()) {
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (!(e instanceof ShipEntity ship) || ship.method_5858(player) > 48.0 * 48.0) {
                    continue;
                }
                // Checks run in priority order, and the first ship in entity order that yields a
                // prompt wins. The suit check sets a prompt but no target, so pressing the key
                // there does nothing.
                if (ship.isLookingAtSeat(player)) {
                    target = ship;
                    prompt = "Press E to ride";
                } else if (ship.isUnderHatch(player)) {
                    target = ship;
                    action = SeatPayload.HATCH;
                    prompt = "Press E to go up";
                } else if (ship.isLookingAt(player, ShipEntity.MEDKIT)) {
                    target = ship;
                    action = SeatPayload.MEDKIT;
                    prompt = "Press E to heal";
                } else if (ship.isLookingAt(player, ShipEntity.COMPUTER)) {
                    target = ship;
                    action = COMPUTER;
                    prompt = "Press E to open the ship log";
                } else if (ship.isLookingAt(player, ShipEntity.SUIT)) {
                    prompt = "This suit doesn't fit, looks like it was built for someone else...";
                } else if (ship.isAtHatchInside(player) && !ship.isHatchOpen()) {
                    target = ship;
                    action = SeatPayload.HATCH;
                    prompt = "Press E to open the hatch";
                }
                if (prompt != null) {
                    break;
                }
            }
            // Uses a separate, tighter 24-block search, because teleporting out needs the ship the
            // player is actually in, not the one being looked at.
            ShipEntity inside = null;
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (e instanceof ShipEntity ship && ship.method_5858(player) < 24.0 * 24.0
                        && ship.isInsideOrUnder(player)) {
                    inside = ship;
                    break;
                }
            }
            // The teleport hint only fills an otherwise empty prompt, so an interaction prompt
            // always takes precedence.
            if (prompt == null && inside != null) {
                prompt = "Press " + TELEPORT_OUT.method_16007().getString() + " to teleport out";
            }
            // Teleport is ignored while any screen is open, even though the press was already
            // drained above.
            if (teleportPressed && inside != null && mc.field_1755 == null) {
                ClientPlayNetworking.send(new SeatPayload(inside.method_5628(), SeatPayload.TELEPORT_OUT, inside.method_23317(), inside.method_23318(), inside.method_23321(), inside.method_36454()));
            }
            // Re-sends the same prompt every 20 ticks of player age so the action bar does not
            // fade. When the prompt disappears, an empty text is sent once to clear the bar.
            if (prompt != null && (!prompt.equals(lastPrompt) || player.field_6012 % 20 == 0)) {
                player.method_7353(class_2561.method_43470(prompt), true);
            } else if (prompt == null && lastPrompt != null) {
                player.method_7353(class_2561.method_43473(), true);
            }
            lastPrompt = prompt;
        }

        if (target != null && mc.field_1755 == null) {
            boolean pressed = false;
            // The interact key is drained only when there is a target and no screen, so presses
            // are consumed here only when this handler acts on them.
            while (mc.field_1690.field_1822.method_1436()) {
                pressed = true;
            }
            // Plays the open sound and opens the class_457 screen, then returns so no SeatPayload
            // goes out for this client-only action.
            if (pressed && action == COMPUTER) {
                mc.method_1483().method_4873(class_1109.method_4758(ShipSounds.SHIPLOG_OPEN, 1.0f));
                mc.method_1507(new class_457(player.field_3944.method_2869()));
                return;
            }
            // Refuses to dismount in the air. Setting pilotTicks to 1 stops the tick-1 hint from
            // replaying and delays the "Land to get out" reminder for another 60 ticks.
            if (pressed && piloting && !target.isSupported()) {
                player.method_7353(class_2561.method_43470("Land the ship first (hold crouch to go down)"), true);
                pilotTicks = 1;
            } else if (pressed) {
                // HATCH is also used to open the hatch from inside, so the local lift starts only
                // if the player is still standing under it.
                if (action == SeatPayload.HATCH && target.isUnderHatch(player)) {
                    target.startLocalLift();
                }
                // The flag is set once so the "Leaving..." repeat above takes over on later ticks.
                if (piloting && !target.clientDismounting) {
                    target.clientDismounting = true;
                    player.method_7353(class_2561.method_43470("Leaving..."), true);
                }
                ClientPlayNetworking.send(new SeatPayload(target.method_5628(), action, target.method_23317(), target.method_23318(), target.method_23321(), target.method_36454()));
            }
        }
    }
}
