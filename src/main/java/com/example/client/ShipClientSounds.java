/*
 * Runs at the end of each client tick and drives ship audio. It finds the ship the player pilots,
 * or else the first ship within 24 blocks the player is inside or under. For that ship it starts
 * looping ambience, thrust and rattle sounds, whose volume follows a supplier each tick and which
 * stop themselves after a run of silent ticks. One-shot sounds mark the start of a turn, the first
 * tick of piloting, and random hull groans. Each loop is tracked in a static field so a new copy
 * starts only after the previous one has finished.
 */
package com.example.client;

import com.example.ShipEntity;
import com.example.ShipSounds;

import java.util.function.DoubleSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class ShipClientSounds {

    /**
     * Each holds the last loop started. A new one is created only when this is null or the old one
     * reports done.
     */
    private static Loop thrust;
    private static Loop ambience;
    private static Loop rattle;
    private static boolean wasTurning;
    private static boolean wasPiloting;
    private static final class_5819 RANDOM = class_5819.method_43047();

    private ShipClientSounds() {
    }

    public static void tick(class_310 mc) {
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null) {
            return;
        }

        // Ship we are piloting, or else the first one we are inside of.
        ShipEntity piloted = player.method_5854() instanceof ShipEntity s ? s : null;
        ShipEntity inside = piloted;
        if (inside == null) {
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (e instanceof ShipEntity s && s.method_5858(player) < 24.0 * 24.0
                        && s.isInsideOrUnder(player)) {
                    inside = s;
                    break;
                }
            }
        }

        // Ambience is played relative to the listener at 0.55 while aboard and 0 otherwise. After
        // leaving it fades and stops itself instead of being cut here.
        if (inside != null && (ambience == null || ambience.method_4793())) {
            ShipEntity ship = inside;
            ambience = play(mc, new Loop(ShipSounds.AMBIENCE, ship, true,
                    () -> isAboard(mc, ship) ? 0.55 : 0.0));
        }

        if (piloted != null) {
            ShipEntity ship = piloted;
            float[] th = ship.thrusters;
            // Thrusting means any of the first four thruster values exceeds 0.05. The loop volume
            // is then that maximum times 0.6, so full thrust of 1.0 gives 0.6.
            boolean thrusting = Math.max(Math.max(th[0], th[1]), Math.max(th[2], th[3])) > 0.05f;
            if (thrusting && (thrust == null || thrust.method_4793())) {
                thrust = play(mc, new Loop(ShipSounds.THRUST_LOOP, ship, false,
                        () -> {
                            float[] t = ship.thrusters;
                            return Math.max(Math.max(t[0], t[1]), Math.max(t[2], t[3])) * 0.6;
                        }));
            }
            // Draggy interior rattle at speed.
            if (ship.method_18798().method_1033() > 0.65 && (rattle == null || rattle.method_4793())) {
                rattle = play(mc, new Loop(ShipSounds.RATTLE, ship, false,
                        () -> Math.max(0.0, Math.min(0.8, (ship.method_18798().method_1033() - 0.6) * 0.8))));
            }
            // Plays the rotate sound only on the tick a turn begins, when thruster 4 or 5 first
            // rises above 0.3.
            boolean turning = ship.thrusters[4] > 0.3f || ship.thrusters[5] > 0.3f;
            if (turning && !wasTurning) {
                oneShot(mc, ShipSounds.THRUST_ROTATE, ship, 0.7f);
            }
            wasTurning = turning;
            // Fires once on the first tick of piloting, because wasPiloting is still false from
            // the previous tick.
            if (!wasPiloting) {
                oneShot(mc, ShipSounds.LANDING_CAM, ship, 0.6f);
            }
        }
        wasPiloting = piloted != null;

        // A 1-in-900 chance per tick, roughly once every 45 seconds at 20 ticks per second.
        if (inside != null && RANDOM.method_43048(900) == 0) {
            oneShot(mc, ShipSounds.GROAN, inside, 0.6f);
        }
    }

    /**
     * False once the player or the ship is gone, which drives the ambience target to 0.
     */
    private static boolean isAboard(class_310 mc, ShipEntity ship) {
        class_746 p = mc.field_1724;
        return p != null && !ship.method_31481()
                && (p.method_5854() == ship || ship.isInsideOrUnder(p));
    }

    private static Loop play(class_310 mc, Loop loop) {
        mc.method_1483().method_4873(loop);
        return loop;
    }

    /**
     * Positions the sound 2 blocks above the ship's origin, at pitch 1.0.
     */
    private static void oneShot(class_310 mc, class_3414 sound, ShipEntity ship, float volume) {
        mc.method_1483().method_4873(new class_1109(
                sound, class_3419.field_15254, volume, 1.0f, RANDOM,
                ship.method_23317(), ship.method_23318() + 2.0, ship.method_23321()));
    }

    @Environment(EnvType.CLIENT)
    private static class Loop extends class_1101 {
        private final ShipEntity ship;
        private final DoubleSupplier target;
        private int silentTicks;

        Loop(class_3414 sound, ShipEntity ship, boolean inHead, DoubleSupplier target) {
            super(sound, class_3419.field_15254, class_1113.method_43221());
            this.ship = ship;
            this.target = target;
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_5442 = 0.01f;
            if (inHead) {
                this.field_18936 = true;
                this.field_5440 = class_1113.class_1114.field_5478;
            } else {
                this.field_5439 = ship.method_23317();
                this.field_5450 = ship.method_23318() + 2.0;
                this.field_5449 = ship.method_23321();
            }
        }

        @Override
        public void method_16896() {
            // A removed ship ends the loop at once, with no fade.
            if (ship.method_31481()) {
                method_24876();
                return;
            }
            if (!field_18936) {
                field_5439 = ship.method_23317();
                field_5450 = ship.method_23318() + 2.0;
                field_5449 = ship.method_23321();
            }
            float want = (float) target.getAsDouble();
            // Moves 15% of the remaining gap each tick. Heading from 0.01 toward 0.55, the next
            // tick's volume is 0.01 + 0.081 = 0.091.
            field_5442 += (want - field_5442) * 0.15f;
            // Needs both a near-silent volume and a zero target, so a loop merely fading in is
            // never stopped. It ends on the 21st such tick in a row.
            silentTicks = field_5442 < 0.01f && want <= 0.0f ? silentTicks + 1 : 0;
            if (silentTicks > 20) {
                method_24876();
            }
        }

        @Override
        public boolean method_4785() {
            return true;
        }
    }
}
