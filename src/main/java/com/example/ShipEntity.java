package com.example;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2692;
import net.minecraft.class_2777;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

/**
 * A pilotable ship entity. While landed, its hull is materialized as hull blocks in the world so
 * players can walk in and around it; while piloted or falling, the hull blocks are removed.
 *
 *   - PILOTED: the local pilot flies it - yaw, thrust forward/back, lift up/down.
 *   - EMPTY: the server applies gravity and places the hull once the ship rests on something.
 *
 * A hatch with a beam lift lets players get in from below.
 */
public class ShipEntity extends class_1297 {

    public static final float DEFAULT_SCALE = 0.9f;
    /** Below this hull scale the beam lift under the hatch is unavailable. */
    public static final float WALK_IN_SCALE = 0.75f;

    /** Seat position in model space (scaled by the hull scale). */
    public static final double SEAT_X = 4.54, SEAT_EYE_Y = 4.96, SEAT_Z = 0.01;

    // ── Cockpit interactives ──────────────────────────────────────────────────

    /** [mx, my, mz, radius] in model coords. */
    public static final double[] MEDKIT = {1.95, 5.75, 2.55, 0.55};
    public static final double[] COMPUTER = {-3.95, 6.2, -0.2, 0.75};

    public static final double[] SUIT = {0.3, 5.85, 4.05, 0.75};

    private static final double THRUST = 0.11;
    private static final double LIFT   = 0.09;
    private static final double DRAG        = 0.93;
    private static final float  TURN_RATE   = 3.5f;
    private static final double LIFT_SPEED  = 0.12;
    private static final double FALL_GRAVITY = 0.020;
    private static final double PILOT_GRAVITY = 0.015;

    /** Client flight input source: {accel, yaw, up, down}. */
    public static Supplier<float[]> clientInput;

    private static final class_2940<Float> SCALE =
            class_2945.method_12791(ShipEntity.class, class_2943.field_13320);
    /** Cruise speed multiplier. */
    private static final class_2940<Float> SPEED =
            class_2945.method_12791(ShipEntity.class, class_2943.field_13320);
    /** 1.0 = normal gravity; lower = lighter; higher = heavier. */
    private static final class_2940<Float> GRAVITY_SCALE =
            class_2945.method_12791(ShipEntity.class, class_2943.field_13320);
    /** Hatch state, synced server -> clients for the render-time lift. */
    private static final class_2940<Boolean> HATCH_OPEN =
            class_2945.method_12791(ShipEntity.class, class_2943.field_13323);

    /** True once landed: the hull is materialized as blocks. */
    private boolean hullPlaced;
    private int hatchIdle;
    /** Players riding up the beam lift. */
    private final Set<UUID> lifting = new HashSet<>();
    private int dismountDelay;
    private UUID dismounting;
    private class_243 lastServerPos;   // previous server tick position, for the pilot's velocity
    private class_243 pilotVelocity = class_243.field_1353; // the pilot's flying momentum at dismount
    private int lerpSteps;
    private double lerpX, lerpY, lerpZ;
    private float lerpYRot;
    private float yawVelocity; // smoothed yaw rate, so turning isn't jerky
    private float lastTurn;    // yaw to re-apply to the seated player after the passenger update
    /** Rate limiter for the landing/impact sound. */
    private int impactCooldown;

    /** 0..1 door open amount (eased) for the render-time lift; client-side only. */
    public float hatchOpen, hatchOpenO;
    /** Client-side thruster flame levels (eased): forward, back, up, down, yaw+, yaw-.
     *  Driven by the rider's held flight keys (fly() returns them), not physics velocity. */
    public final float[] thrusters = new float[6], thrustersO = new float[6];
    /** Client-side beam lift in progress for the local player. */
    private boolean localLift;
    /** Client flag: the pilot is dismounting; flight input is ignored meanwhile. */
    public boolean clientDismounting;
    private int clientDismountWait;   // ticks until the flag is cleared anyway

    public ShipEntity(class_1299<? extends ShipEntity> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
        // Sizing reads the synced scale, which holds its default only after super().
        this.method_5875(true);
        this.method_18382();
    }

    // ── Config ────────────────────────────────────────────────────────────────

    public float getShipScale() { return this.field_6011.method_12789(SCALE); }
    public void setShipScale(float s) { this.field_6011.method_12778(SCALE, s); }

    public float getSpeed() { return this.field_6011.method_12789(SPEED); }
    /**
     * Clamped to 0.1..5. NBT loading passes through here too.
     */
    public void setSpeed(float s) { this.field_6011.method_12778(SPEED, class_3532.method_15363(s, 0.1f, 5.0f)); }
    public float getGravityScale() { return this.field_6011.method_12789(GRAVITY_SCALE); }
    /**
     * Clamped to 0..5. At 0 the ship has no weight, in flight and when falling.
     */
    public void setGravityScale(float g) { this.field_6011.method_12778(GRAVITY_SCALE, class_3532.method_15363(g, 0.0f, 5.0f)); }

    /** Instantly moves the ship to the given position, unless someone is riding it. */
    public void recallTo(double tx, double ty, double tz, float yaw) {
        if (this.method_5782()) return; // never yank a ship out from under its pilot
        // The hull mask set is computed from the ship's current pose, so the blocks must be
        // cleared before the ship moves; cleared afterwards, they would be removed at the new spot
        // and left standing at the old one.
        if (this.hullPlaced) { this.clearHull(); this.hullPlaced = false; }
        this.setHatch(false);
        this.method_5808(tx, ty, tz, yaw, 0.0f);
        this.method_18799(class_243.field_1353);
    }

    /** Hatch/lift state. Server writes it. */
    public boolean isHatchOpen() { return this.field_6011.method_12789(HATCH_OPEN); }

    // ── Cockpit geometry ─────────────────────────────────────────────────────

    /** Model (mx,mz) -> world XZ offsets from the ship origin. */
    public static double[] toWorld(double mx, double mz, float yaw) {
        double r = Math.toRadians(yaw), s = Math.sin(r), c = Math.cos(r);
        // Rotation of model XZ by yaw. At yaw 0 it gives (-mz, mx), so the seat (4.54, 0.01) lands
        // at (-0.01, 4.54). At yaw 90 it gives (-mx, -mz).
        return new double[]{-mx * s - mz * c, mx * c - mz * s};
    }

    /** World eye position of the pilot seat. */
    public class_243 seatEyePos() {
        float s = getShipScale();
        double[] w = toWorld(SEAT_X * s, SEAT_Z * s, method_36454());
        return new class_243(method_23317() + w[0],
                method_23318() + SEAT_EYE_Y * s,
                method_23321() + w[1]);
    }

    /** The hatch opening in world coords: {x, z, floorTopY, radius}. */
    private double[] hatch() {
        ShipCollision c = ShipCollision.get();
        float s = getShipScale();
        double[] b = toWorld(c.beamX * s, c.beamZ * s, method_36454());
        return new double[]{method_23317() + b[0], method_23321() + b[1],
                method_23318() + c.floorTop * s, c.beamRadius * s};
    }

    /** Horizontal distance² from a player to the hatch column. */
    private double hatchDist2(class_1657 p) {
        double[] h = hatch();
        double dx = p.method_23317() - h[0], dz = p.method_23321() - h[1];
        return dx * dx + dz * dz;
    }

    @Override
    protected void method_5693(class_2945.class_9222 b) {
        // Every key declared above needs a default here. Scale starts at 0.9, speed and gravity at
        // 1.
        b.method_56912(SCALE, DEFAULT_SCALE);
        b.method_56912(HATCH_OPEN, false);
        b.method_56912(SPEED, 1.0f);
        b.method_56912(GRAVITY_SCALE, 1.0f);
    }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        // The box follows the synced scale on every side the value reaches.
        if (SCALE.equals(key)) {
            this.method_18382();
        }
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        // At scale 0.9 the footprint is 12.5 * 0.9 = 11.25 blocks.
        float s = getShipScale();
        // Footprint and height both follow the hull scale.
        return class_4048.method_18384(12.5f * s, ShipCollision.get().sizeY * s);
    }

    /** Whether something (a collision or fluid) lies just under the ship's box. */
    public boolean isSupported() {
        // The box is shifted 0.05 down. A fluid reached by this slab also counts as support.
        class_238 below = this.method_5829().method_989(0, -0.05, 0);
        return !this.method_37908().method_8587(this, below)
                || this.method_37908().method_22345(below.method_35578(method_23318() + 0.01));
    }

    /** Model local coords -> world point (scaled, rotated by ship yaw, offset by position). */
    public class_243 shipPoint(double mx, double my, double mz) {
        float s = getShipScale();
        double[] w = toWorld(mx * s, mz * s, method_36454());
        return new class_243(method_23317() + w[0], method_23318() + my * s, method_23321() + w[1]);
    }

    /** Is the player's crosshair on a model-space point? Ray vs. sphere of the given radius
     *  ([mx, my, mz, radius]), within 4 blocks along the view ray. */
    public boolean isLookingAt(class_1657 player, double[] modelPtr) {
        if (this.method_5782()) return false; // not while piloted
        class_243 eye = player.method_33571();
        class_243 p = shipPoint(modelPtr[0], modelPtr[1], modelPtr[2]).method_1020(eye);
        class_243 look = player.method_5720();
        double t = p.method_1026(look); // distance along the view ray
        // t is the projection on the unit look vector. Points behind the eye or more than 4 blocks
        // along it miss.
        if (t < 0 || t > 4.0) return false;
        // Perpendicular distance from the ray. At scale 0.9 the computer's radius is 0.675 blocks.
        return p.method_1020(look.method_1021(t)).method_1033()
                < modelPtr[3] * getShipScale();
    }

    /** Is this player riding, in the hatch column, or inside the hull's interior? */
    public boolean isInsideOrUnder(class_1657 p) {
        if (p.method_5854() == this) return true;
        // The hatch column, from just below the ship up to above the floor.
        double[] h = hatch();
        // The column is 0.6 wider than the beam radius.
        double rr = h[3] + 0.6;
        if (hatchDist2(p) <= rr * rr && p.method_23318() > method_23318() - 0.5
                && p.method_23318() < h[2] + 1.5) return true;
        float s = getShipScale();
        double dx = (p.method_23317() - method_23317()) / s; // ship-local coords
        double dz = (p.method_23321() - method_23321()) / s;
        double y = (p.method_23318() - method_23318()) / s;
        double r = Math.toRadians(method_36454());
        // These two lines invert toWorld: feeding toWorld's output back in returns the original
        // (mx, mz). The division by s above puts them in unscaled model units.
        double x = -dx * Math.sin(r) + dz * Math.cos(r); // undo the model yaw
        double z = -dx * Math.cos(r) - dz * Math.sin(r);
        // Interior volume: cabin plus cockpit along the length, side rooms across the middle.
        boolean cabinAndCockpit = x > -4.6 && x < 7.0 && Math.abs(z) < 2.0;
        boolean sideRooms = x > -2.3 && x < 3.0 && Math.abs(z) < 4.5;
        // Heights are also in model units, from 2.4 to 9.0 above the ship origin.
        return (cabinAndCockpit || sideRooms) && y > 2.4 && y < 9.0;
    }

    /** Teleport a player out to a free spot around the ship: dismount, stop any lift, and try
     *  the sides and two corners outside the scaled hull footprint at ground height. Does
     *  nothing if none of them is free. */
    public void teleportOut(class_1657 player) {
        if (!(player instanceof class_3222 sp)) return;
        if (player.method_5854() == this) player.method_5848();
        float s = getShipScale();
        ShipCollision c = ShipCollision.get();
        // Four sides plus two corners, outside the scaled hull box.
        double side = Math.max(c.sizeZ, c.sizeX) * 0.5 + 1.5;
        // Tried in this order; the first free spot wins.
        double[][] spots = {{0, side}, {0, -side}, {-side, 0}, {side, 0},
                {side, side}, {-side, -side}};
        // The body box sits at the origin so it can be offset to each candidate.
        class_238 body = player.method_18377(class_4050.field_18076).method_30231(0, 0, 0);
        for (double[] spot : spots) {
            double[] w = toWorld(spot[0] * s, spot[1] * s, method_36454());
            int x = (int) Math.floor(method_23317() + w[0]);
            int z = (int) Math.floor(method_23321() + w[1]);
            int y = method_37908().method_8624(class_2902.class_2903.field_13203, x, z);
            // The block centre at the column's heightmap height.
            class_243 at = new class_243(x + 0.5, y, z + 0.5);
            if (method_37908().method_8587(player, body.method_997(at))) {
                player.method_6016(class_1294.field_5902);   // drop any active lift
                lifting.remove(player.method_5667());
                sp.method_5859(at.field_1352, at.field_1351, at.field_1350);
                player.method_38785();
                return;
            }
        }
    }

    // ── Sound + medkit ───────────────────────────────────────────────────────

    private void sound(class_3414 event, class_243 at, float vol, float pitch) {
        method_37908().method_43128(null, at.field_1352, at.field_1351, at.field_1350,
                event, class_3419.field_15254, vol, pitch);
    }

    /** The hatch position in world coords. */
    private class_243 hatchPos() {
        ShipCollision c = ShipCollision.get();
        return shipPoint(c.beamX, c.floorTop, c.beamZ);
    }

    /** Server: heal, feed and extinguish a player within 5 blocks of the medkit. */
    public void useMedkit(class_1657 player) {
        // 25 = 5², the squared distance limit.
        if (player.method_5707(shipPoint(MEDKIT[0], MEDKIT[1], MEDKIT[2])) > 25.0) return;
        player.method_6025(player.method_6063());
        player.method_7344().method_7585(20, 20.0f); // restore hunger AND saturation
        player.method_5646(); // extinguish
        class_243 kit = shipPoint(MEDKIT[0], MEDKIT[1], MEDKIT[2]);
        sound(ShipSounds.MEDKIT, kit, 1f, 1f);
        sound(ShipSounds.REFUEL, kit, 0.7f, 1f);
        player.method_7353(class_2561.method_43470("Patched up and fed"), true);
    }

    public boolean isLookingAtSeat(class_1657 player) {
        if (this.method_5782()) return false; // already piloted: no seating
        class_243 eye = player.method_33571();
        class_243 toSeat = seatEyePos().method_1020(eye);
        double dist = toSeat.method_1033();
        if (dist > 3.0) return false;
        if (dist < 0.6) return true;
        // cos 30° ≈ 0.866: the seat must lie within 30° of the view direction. Beyond 3 blocks it
        // never counts; within 0.6 it always does.
        return player.method_5720().method_1026(toSeat.method_1029()) > Math.cos(Math.toRadians(30));
    }

    public boolean canSit(class_1657 player) {
        // 3.5 is looser than the 3.0 of isLookingAtSeat, so a seat the player targets also passes
        // here.
        return !this.method_5782() && player.method_33571().method_1022(seatEyePos()) < 3.5;
    }

    /** Is the player standing below the hatch, close enough to be beamed up? */
    public boolean isUnderHatch(class_1657 p) {
        // Both the beam lift and its hatch check are off while piloted or below scale 0.75.
        if (this.method_5782() || getShipScale() < WALK_IN_SCALE) return false;
        double[] h = hatch();
        double r = h[3] + 1.0;
        // Feet must be at least 1.2 under the floor top and no more than 2 below the ship origin.
        return hatchDist2(p) <= r * r && p.method_23318() < h[2] - 1.2
                && p.method_23318() > this.method_23318() - 2.0;
    }

    /** Is the player inside at the hatch and looking down into it? */
    public boolean isAtHatchInside(class_1657 p) {
        if (this.method_5782()) return false;
        double[] h = hatch();
        double r = h[3] + 1.5;
        ShipCollision c = ShipCollision.get();
        // This range starts exactly where isUnderHatch stops (floorTop - 1.2), so useHatch never
        // matches both branches for one player.
        return hatchDist2(p) <= r * r && p.method_23318() >= h[2] - 1.2
                && p.method_23318() < h[2] + 1.5
                && this.isLookingAt(p, new double[]{c.beamX, c.floorTop - 0.3, c.beamZ, 1.3});
    }

    // ── Physics ───────────────────────────────────────────────────────────────

    @Override
    public void method_5773() {
        super.method_5773();
        boolean piloted = this.method_5782();
        this.field_5960 = !piloted && this.hullPlaced; // solid only while landed and empty
        float[] thrustTarget = new float[6];

        // The dismount flag clears once the ship is empty, or after 80 ticks regardless.
        if (piloted) {
            // 80 ticks is 4 seconds at 20 ticks per second.
            if (this.clientDismounting && ++this.clientDismountWait > 80) {
                this.clientDismounting = false;
                this.clientDismountWait = 0;
            }
        } else {
            this.clientDismounting = false;
            this.clientDismountWait = 0;
        }

        if (piloted && this.method_5787()) { // only the controlling side flies
            // While dismounting, input is ignored and the ship is held still.
            float[] in = this.clientDismounting ? new float[4] : this.fly();
            if (this.clientDismounting) this.method_18799(class_243.field_1353);
            // Flame slots are {forward, back, up, down, yaw+, yaw-}. On every other side
            // thrustTarget stays all zero, so only the pilot's own client lights the flames;
            // elsewhere they fade out.
            thrustTarget = new float[]{Math.max(0, in[0]), Math.max(0, -in[0]), in[2], in[3],
                    Math.max(0, in[1]), Math.max(0, -in[1])};
        }

        if (!this.method_37908().field_9236) {
            if (this.dismountDelay > 0) {
                class_1657 p = this.dismounting != null
                        ? this.method_37908().method_18470(this.dismounting) : null;
                // Cancel the pending dismount if the pilot is gone or no longer riding this ship.
                if (p == null || p.method_5854() != this) {
                    this.dismountDelay = 0; this.dismounting = null;
                } else if (--this.dismountDelay == 0) {
                    this.dismounting = null;
                    p.method_5848();
                    this.broadcastPosition();
                } else if (this.dismountDelay % 10 == 0) {
                    this.sendPositionTo(p);
                }
            }
            if (piloted) {
                // Track the pilot-driven motion, so an empty ship can carry it on after dismount.
                if (this.lastServerPos != null) {
                    // Per-tick displacement on the server. method_5793 reuses it when the pilot
                    // leaves in mid-air.
                    this.pilotVelocity = this.method_19538().method_1020(this.lastServerPos);
                }
            } else {
                this.gravity();
            }
            // Updated every server tick, piloted or not, so the first piloted tick measures a
            // single tick's motion.
            this.lastServerPos = this.method_19538();
            this.hatchServer();
        } else {
            if (this.method_5787()) {
                // Dropping queued steps keeps late server poses from pulling the pilot's ship
                // back.
                this.lerpSteps = 0;       // controlling client moves the ship itself
            } else {
                this.lerpStep();          // otherwise ease toward the synced pose
            }
            for (int i = 0; i < 6; i++) { // ease thruster flames toward the commanded target
                // Eased 40% per tick. A held key gives 0.4, 0.64, 0.78 of full flame.
                this.thrustersO[i] = this.thrusters[i];
                this.thrusters[i] += (thrustTarget[i] - this.thrusters[i]) * 0.4f;
            }
            this.hatchOpenO = this.hatchOpen;
            // Eased 15% per tick, so the door reaches 90% open after about 14 ticks.
            this.hatchOpen += ((this.isHatchOpen() ? 1f : 0f) - this.hatchOpen) * 0.15f;
            this.liftClient();
        }
    }

    /** Server: gravity for an empty ship. Places the hull when resting; removes it when moving. */
    private void gravity() {
        // Resting means supported and not moving upward. settle() runs once per landing, guarded
        // by hullPlaced.
        if (this.isSupported() && this.method_18798().field_1351 <= 0) {
            if (!this.hullPlaced) this.settle();
            return;
        }
        // Clear the hull before the move below, while the masks still match the resting position.
        if (this.hullPlaced) {
            this.clearHull();
            this.hullPlaced = false;
        }
        this.field_5960 = false;
        class_243 v = this.method_18798();
        // At gravity scale 1 the fall speed tends toward -0.98 blocks/tick, since v = (v - 0.02) *
        // 0.98 settles there. Horizontal motion keeps 91% per tick.
        v = new class_243(v.field_1352 * 0.91, (v.field_1351 - FALL_GRAVITY * getGravityScale()) * 0.98, v.field_1350 * 0.91);
        this.method_18799(v);
        this.method_5784(class_1313.field_6308, v);
        if (this.field_36331) {
            // Below -0.5 the sound is the hard landing at volume 1.5. From -0.1 to -0.5 it is the
            // soft one at volume 1.
            if (v.field_1351 < -0.1) sound(v.field_1351 < -0.5
                    ? ShipSounds.LAND_HARD : ShipSounds.LAND_SOFT,
                    this.method_19538(), v.field_1351 < -0.5 ? 1.5f : 1f, 1f);
            // Landing: stop falling and halve the horizontal motion.
            this.method_18799(new class_243(v.field_1352 * 0.5, 0, v.field_1350 * 0.5));
        }
    }

    private void settle() {
        this.method_18799(class_243.field_1353);
        this.placeHull();
        this.hullPlaced = true;
        this.field_5960 = true;
    }

    @Override
    public class_1309 method_5642() {
        return this.method_31483() instanceof class_1657 p ? p : null;
    }

    /** Flight. Returns {forward, yaw, lift, descend} for the thruster flames. */
    private float[] fly() {
        float[] in = clientInput != null ? clientInput.get() : new float[4]; // {accel, yaw, up, down}

        // Eased yaw: velocity follows the held key up and coasts down after release.
        this.yawVelocity += (-in[1] * TURN_RATE - this.yawVelocity) * 0.25f;
        // Snapping tiny rates to zero lets lastTurn reach 0, so the passenger update stops adding
        // yaw.
        if (Math.abs(this.yawVelocity) < 0.01f) this.yawVelocity = 0;
        this.lastTurn = this.yawVelocity;
        this.method_36456(this.method_36454() + this.yawVelocity);

        double r = Math.toRadians(this.method_36454());
        class_243 fwd = new class_243(-Math.sin(r), 0, Math.cos(r));
        float speed = getSpeed();
        // Drag applies to all three axes. At speed 1 with forward held, top speed is 0.11 / (1 -
        // 0.93) ≈ 1.57 blocks/tick. With no lift input the ship sinks toward 0.015 / 0.07 ≈ 0.21
        // blocks/tick at gravity scale 1.
        class_243 v = this.method_18798().method_1021(DRAG)
                .method_1019(fwd.method_1021(in[0] * THRUST * speed))
                .method_1031(0, (in[2] - in[3]) * LIFT * speed - PILOT_GRAVITY * getGravityScale(), 0);
        this.method_18799(v);
        // Read before the move so that a landing can be told apart from already resting.
        boolean wasOnGround = this.method_24828();
        this.method_5784(class_1313.field_6308, v);
        // One 10-tick cooldown is shared by the impact and landing sounds. Impact volume is the
        // speed, capped at 1.5.
        if (this.impactCooldown > 0) this.impactCooldown--;
        double moving = v.method_1033();
        if (this.impactCooldown == 0 && this.field_5976 && moving > 0.35) {
            this.method_37908().method_8486(this.method_23317(), this.method_23318(), this.method_23321(),
                    ShipSounds.IMPACT, class_3419.field_15254,
                    (float) Math.min(1.5, moving), 1f, false);
            this.impactCooldown = 10;
        } else if (this.impactCooldown == 0 && this.field_36331 && !wasOnGround && v.field_1351 < -0.05) {
            this.method_37908().method_8486(this.method_23317(), this.method_23318(), this.method_23321(),
                    v.field_1351 < -0.4 ? ShipSounds.LAND_HARD
                            : ShipSounds.LAND_SOFT,
                    class_3419.field_15254, 1f, 1f, false);
            this.impactCooldown = 10;
        }
        return in;
    }

    @Override
    protected void method_5865(class_1297 passenger, class_1297.class_4738 cb) {
        super.method_5865(passenger, cb);
        // Turn the pilot along with the ship's yaw change this tick.
        if (this.lastTurn != 0 && passenger == this.method_5642()) {
            passenger.method_36456(passenger.method_36454() + this.lastTurn);
            passenger.method_5847(passenger.method_5791() + this.lastTurn);
            this.lastTurn = 0;
        }
    }

    // Seat the passenger at the cockpit console.
    @Override
    protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float partialTick) {
        // The -1.02 puts the rider's eye at the scaled seat eye height.
        float s = getShipScale();
        double[] w = toWorld(SEAT_X * s, SEAT_Z * s, this.method_36454());
        // Relative to the ship position. At scale 0.9 the height is 4.96 * 0.9 - 1.02 ≈ 3.44.
        return new class_243(w[0], SEAT_EYE_Y * s - 1.02, w[1]);
    }

    @Override
    protected void method_5627(class_1297 p) {
        super.method_5627(p);
        if (!this.method_37908().field_9236) sound(ShipSounds.BUCKLE,
                this.seatEyePos(), 1f, 1f);
        // Boarding removes the hull so the ship can move.
        if (!this.method_37908().field_9236 && this.hullPlaced) { this.clearHull(); this.hullPlaced = false; }
        p.method_36456(this.method_36454()); // snap to hull yaw
    }
    @Override
    protected void method_5793(class_1297 p) {
        super.method_5793(p);
        if (!this.method_37908().field_9236) sound(ShipSounds.UNBUCKLE,
                this.seatEyePos(), 1f, 1f);
        // Once empty: stay put if landed, settle if supported, otherwise carry on with the
        // pilot's last flying velocity.
        if (!this.method_37908().field_9236 && !this.method_5782()) {
            // Landed ships stay put; otherwise settle if supported, else keep the pilot's last
            // motion.
            if (this.hullPlaced) this.method_18799(class_243.field_1353);
            else if (this.isSupported()) this.settle();
            else this.method_18799(this.pilotVelocity);
        }
    }
    @Override public class_243 method_24829(class_1309 p) {
        float s = getShipScale();
        ShipCollision c = ShipCollision.get();

        if (this.hullPlaced) {
            // Search the cabin floor for a free spot nearest the seat, outside the hatch
            // hole and not on the seat itself: free space for the body, with ground just below.
            class_238 body = p.method_18377(class_4050.field_18076).method_30231(0, 0, 0);
            class_243 best = null;
            double bestDist = Double.MAX_VALUE;
            // The grid is in model units: 24 x-values and 9 z-values, 0.4 apart, inside the cabin.
            for (double x = 5.6; x >= -3.6; x -= 0.4) {
                for (double z = -1.6; z <= 1.6; z += 0.4) {
                    double hx = x - c.beamX, hz = z - c.beamZ;
                    // This hole is the beam radius widened by √1.3 ≈ 1.14.
                    if (hx * hx + hz * hz < c.beamRadius * c.beamRadius * 1.3) continue;
                    // Skip a 1-unit square around the seat.
                    if (Math.abs(x - SEAT_X) < 1.0 && Math.abs(z - SEAT_Z) < 1.0) continue;
                    double dist = (x - SEAT_X) * (x - SEAT_X) + (z - SEAT_Z) * (z - SEAT_Z);
                    if (dist >= bestDist) continue;   // can't beat the found spot - skip the cast
                    double[] w = toWorld(x * s, z * s, this.method_36454());
                    // Takes the lowest height, 2.2 to 6.0 in 0.125 steps, where the body fits and
                    // a box 0.3 lower collides, meaning it stands on the floor.
                    for (double y = 2.2; y <= 6.0; y += 0.125) {
                        class_243 at = new class_243(this.method_23317() + w[0],
                                this.method_23318() + y * s, this.method_23321() + w[1]);
                        class_238 box = body.method_997(at);
                        if (this.method_37908().method_8587(p, box)
                                && !this.method_37908().method_8587(p, box.method_989(0, -0.3, 0))) {
                            best = at;
                            bestDist = dist;
                            break;
                        }
                    }
                }
            }
            if (best != null) return best;
        }
        // Hull not placed, or no spot found: stand below the hatch, at ship level.
        double[] b = toWorld(c.beamX * s, c.beamZ * s, this.method_36454());
        // Also reached when every grid spot was blocked.
        return new class_243(this.method_23317() + b[0], this.method_23318(), this.method_23321() + b[1]);
    }

    @Override
    public void method_5759(double x, double y, double z, float yRot, float xRot, int steps) {
        this.lerpX = x; this.lerpY = y; this.lerpZ = z; this.lerpYRot = yRot;
        // Updates get at least 3 steps. Each step covers 1/steps of the remaining gap: a third,
        // then half of the rest, then all of it.
        this.lerpSteps = Math.max(steps, 3);
    }

    /** Ease one step toward the synced pose. */
    private void lerpStep() {
        if (this.lerpSteps <= 0) return;
        double d = 1.0 / this.lerpSteps;
        this.method_5814(this.method_23317() + (this.lerpX - this.method_23317()) * d,
                this.method_23318() + (this.lerpY - this.method_23318()) * d,
                this.method_23321() + (this.lerpZ - this.method_23321()) * d);
        this.method_36456(this.method_36454() + (float)(class_3532.method_15393(this.lerpYRot - this.method_36454()) * d));
        this.lerpSteps--;
    }

    @Override public boolean method_5675() { return false; }

    /** Take the pilot's reported pose. Accepted only from the current pilot, and ignored if
     *  it is more than 256 blocks from the server's position. */
    public void syncFromPilot(class_1657 pilot, double x, double y, double z, float yaw) {
        if (this.method_5642() != pilot) return;
        double off = Math.sqrt(this.method_19538().method_1028(x, y, z));
        OuterWildsShip.LOGGER.info("[ship] dismount: server had {} / pilot sees ({}, {}, {}) - {} blocks apart",
                this.method_19538(), String.format("%.2f", x), String.format("%.2f", y), String.format("%.2f", z),
                String.format("%.2f", off));
        // The report is logged before this check, so rejected poses still show up in the log.
        if (off > 256.0) return;
        this.method_5808(x, y, z, yaw, 0);
    }

    private void broadcastPosition() {
        if (this.method_37908() instanceof class_3218 sl)
            sl.method_14178().method_18754(this, new class_2777(this));
    }

    /** Pilot asked to leave: land here (placing the hull) and dismount after a 40-tick delay,
     *  resending the position to the pilot meanwhile. */
    public void beginDismount(class_1657 pilot) {
        // Only the current pilot can start a dismount, and only one can be pending.
        if (this.method_5642() != pilot || this.dismountDelay > 0) return;
        if (!this.hullPlaced) this.settle();
        this.sendPositionTo(pilot);
        this.dismounting = pilot.method_5667();
        // 40 ticks is 2 seconds at 20 ticks per second.
        this.dismountDelay = 40;
    }

    private void sendPositionTo(class_1657 pilot) {
        if (pilot instanceof class_3222 sp)
            sp.field_13987.method_14364(new class_2692(this));
    }

    // ── Hatch / beam lift ─────────────────────────────────────────────────────

    /** Server: a player used the hatch. From below it opens and starts the beam lift;
     *  from inside it just opens. */
    public void useHatch(class_1657 player) {
        // The hatch works only on a landed, empty ship.
        if (!this.hullPlaced || this.method_5782()) return;
        if (this.isUnderHatch(player)) {
            this.setHatch(true);
            // Listing the player keeps hatchServer from closing the hatch during the ride.
            this.lifting.add(player.method_5667());
            sound(ShipSounds.BEAM_UP, this.hatchPos(), 0.8f, 1.2f);
            // The effect lasts 100 ticks. teleportOut and hatchServer remove it early.
            player.method_6092(new class_1293(class_1294.field_5902, 100, 0, false, false, true));
        } else if (this.isAtHatchInside(player)) {
            this.setHatch(true);
        }
        // The idle count resets on every use, even when neither branch matched.
        this.hatchIdle = 0;
    }

    /** Server hatch upkeep: track who is in the hole or lifting, and close the hatch once
     *  everyone has cleared it. */
    private void hatchServer() {
        double[] h = hatch();
        double top = h[2];
        double r = h[3];
        boolean someoneInHole = false;
        class_238 area = new class_238(h[0] - r - 1, this.method_23318() - 2, h[1] - r - 1,
                h[0] + r + 1, top + 2, h[1] + r + 1);
        for (class_1657 p : this.method_37908().method_18467(class_1657.class, area)) {
            if (p.method_7325() || p.method_5765()) continue;
            double rr = r + 0.3;
            if (this.hatchDist2(p) > rr * rr) continue;
            p.method_38785();
            // Feet between 1.5 below the ship origin and 0.15 under the floor top count as in the
            // hole.
            if (p.method_23318() < top - 0.15 && p.method_23318() > this.method_23318() - 1.5)
                someoneInHole = true;
        }
        Iterator<UUID> it = this.lifting.iterator();
        while (it.hasNext()) {
            class_1657 p = this.method_37908().method_18470(it.next());
            double far = r + 1.5;
            // A lifter is dropped once gone, at floor level (top + 0.05), or more than r + 1.5
            // from the column.
            if (p == null || p.method_23318() >= top + 0.05 || this.hatchDist2(p) > far * far) {
                if (p != null) p.method_6016(class_1294.field_5902);
                it.remove();
            }
        }
        if (!this.isHatchOpen()) return;
        if (someoneInHole || !this.lifting.isEmpty() || this.method_5782()) {
            this.hatchIdle = 0;
        } else if (++this.hatchIdle > 30) {       // close after the hole empties
            this.setHatch(false);
        }
    }

    /** Operate the hatch: the synced state and the hull masks change in the same call.
     *  `open` = retracted. */
    private void setHatch(boolean open) {
        // A repeated request changes nothing: no sound, no block swap.
        if (this.isHatchOpen() == open) return;
        this.field_6011.method_12778(HATCH_OPEN, open);
        sound(open ? ShipSounds.HATCH_OPEN
                : ShipSounds.HATCH_CLOSE, this.hatchPos(), 1f, 1f);
        // The old state is passed as the set to remove and the new one as the set to place.
        // Opening gives had = masks(true) and want = masks(false). This only lines up because the
        // pose does not change during the call.
        if (this.hullPlaced) this.applyHull(this.masks(open), this.masks(!open));
    }

// ── Client-local lift ──

    /** Starts the client-side beam lift for the local player. */
    public void startLocalLift() { this.localLift = true; }

    private void liftClient() {
        if (!this.localLift) return;
        class_1657 p = null;
        for (class_1657 pl : this.method_37908().method_18456()) if (pl.method_7340()) p = pl;
        double[] h = hatch(); double top = h[2]; double r = h[3] + 1.0;
        // The lift ends if there is no player, the player is riding, or is more than r + 1 from
        // the column.
        if (p == null || p.method_5765() || this.hatchDist2(p) > r * r) { this.localLift = false; return; }
        double dx = h[0] - p.method_23317(), dz = h[1] - p.method_23321();
        class_243 v = p.method_18798();
        if (p.method_23318() < top + 0.2) {
            // Each tick the player is pulled 30% of the way toward the column centre and rises at
            // 0.12.
            p.method_18800(dx * 0.3, 0.12, dz * 0.3); // pull toward the column and up
        } else if (this.isHatchOpen()) {
            // The vertical speed is clamped to ±0.1. Feet at top + 0.2 get 0.05 * 0.3 + 0.08 =
            // 0.095.
            p.method_18800(v.field_1352 * 0.5,
                    class_3532.method_15350((top + 0.25 - p.method_23318()) * 0.3 + 0.08, -0.1, 0.1),
                    v.field_1350 * 0.5); // feet come up flush with the floor
        } else { this.localLift = false; } // hatch closed before we got aboard
    }

    // ── Hull blocks ───────────────────────────────────────────────────────────

    private Map<class_2338, Long> masks(boolean hatchClosed) {
        return ShipCollision.get().blockMasks(method_23317(), method_23318(), method_23321(),
                method_36454(), getShipScale(), hatchClosed);
    }

    private void placeHull() {
        this.applyHull(new HashMap<>(), this.masks(!this.isHatchOpen()));
    }
    private void clearHull() {
        this.applyHull(this.masks(true), new HashMap<>());
    }

    /** Swap one mask set for another. Hull blocks go only into air or replaceable blocks, and
     *  only hull blocks are turned back into air - other blocks are never erased. */
    private void applyHull(Map<class_2338, Long> had, Map<class_2338, Long> want) {
        // Every position in either set is visited. A position missing from want, or holding mask
        // 0, is vacated.
        Set<class_2338> touched = new HashSet<>(had.keySet());
        touched.addAll(want.keySet());
        class_2680 hull = OuterWildsShip.HULL.method_9564();
        for (class_2338 pos : touched) {
            long mask = want.getOrDefault(pos, 0L);
            class_2680 existing = this.method_37908().method_8320(pos);
            if (mask == 0) { // vacating: clear our hull, leave anything else alone
                if (existing.method_27852(OuterWildsShip.HULL))
                    this.method_37908().method_8652(pos, class_2246.field_10124.method_9564(), 3);
            } else if (existing.method_27852(OuterWildsShip.HULL)) { // already hull: just update the mask
                // Only a changed mask triggers the block update with flag 3, to avoid resending
                // unchanged cells.
                if (this.method_37908().method_8321(pos) instanceof ShipHullBlockEntity e
                        && e.getMask() != mask) {
                    e.setMask(mask);
                    this.method_37908().method_8413(pos, existing, existing, 3);
                }
            } else if (existing.method_26215() || existing.method_45474()) {
                this.method_37908().method_8652(pos, hull, 3);
                if (this.method_37908().method_8321(pos) instanceof ShipHullBlockEntity be)
                    be.setMask(mask);
            }
        }
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // The hull is cleared only for removal reasons where method_31486 holds. For other reasons
        // the blocks stay, and the saved HullPlaced flag still describes them.
        if (!this.method_37908().field_9236 && reason.method_31486() && this.hullPlaced) this.clearHull();
        super.method_5650(reason);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void method_5749(class_2487 tag) {
        // Missing keys keep the defaults, and a missing HullPlaced reads as false.
        if (tag.method_10545("ShipScale")) this.setShipScale(tag.method_10583("ShipScale"));
        this.hullPlaced = tag.method_10577("HullPlaced");
        // Written straight into the tracker, not through setHatch, so loading plays no sound and
        // swaps no blocks; the saved blocks already match this state.
        this.field_6011.method_12778(HATCH_OPEN, tag.method_10577("HatchOpen"));
        if (tag.method_10545("Speed")) this.setSpeed(tag.method_10583("Speed"));
        if (tag.method_10545("Gravity")) this.setGravityScale(tag.method_10583("Gravity"));
    }

    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10548("ShipScale", getShipScale());
        tag.method_10556("HullPlaced", this.hullPlaced);
        tag.method_10556("HatchOpen", isHatchOpen());
        tag.method_10548("Speed", getSpeed());
        tag.method_10548("Gravity", getGravityScale());
    }

    @Override
    public boolean method_5643(class_1282 src, float amount) {
        // Refuses every damage source; the amount is never used.
        return false;
    }

    @Override
    public class_238 method_5830() {
        // The scaled hull footprint plus a one-block margin on every side.
        ShipCollision c = ShipCollision.get();
        float s = this.getShipScale();
        // Half the larger scaled hull side plus one block.
        double r = Math.max(c.sizeX, c.sizeZ) * 0.5 * s + 1.0;
        return new class_238(this.method_23317() - r, this.method_23318() - 1.0, this.method_23321() - r,
                this.method_23317() + r, this.method_23318() + c.sizeY * s + 1.0, this.method_23321() + r);
    }

    @Override
    public boolean method_5640(double distSq) {
        // Visible from 256 blocks.
        return distSq < 256.0 * 256.0;
    }
}
