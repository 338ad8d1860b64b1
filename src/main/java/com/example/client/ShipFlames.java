/*
 * Loads flame meshes once from a gzip-compressed resource and draws each one into the caller's
 * pose stack and buffers, scaled by the power of the thruster that drives it. get() fills a static
 * cache on its first call. A missing resource or a read error sets failed, so loading is never
 * retried and render() draws nothing. render() blends the ship's six thruster values for the frame
 * and skips the whole pass when none is above 0.02. It pushes and pops one pose per drawn flame,
 * which leaves the caller's stack as it was.
 */
package com.example.client;

import com.example.OuterWildsShip;
import com.example.ShipEntity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;

/**
 * The engine exhaust: flame meshes drawn at every thruster that is firing. The flame
 * geometry is loaded from models/flames.owflame.
 *
 * Length follows how hard the thruster is pushing, with a small flicker.
 */
@Environment(EnvType.CLIENT)
public final class ShipFlames {

    private static final class_2960 TEXTURE =
            OuterWildsShip.id("textures/ship/thruster_flame.png");

    /** Scale along the flame's axis at full power. */
    private static final float MAX_LENGTH = 0.24f;

    @Environment(EnvType.CLIENT)
    private record Flame(String name, float nx, float ny, float nz,
                         float ax, float ay, float az,
                         float[] pos, float[] uv, int[] index) {}

    /**
     * Null until a load completes; only get() writes it.
     */
    private static List<Flame> flames;
    /**
     * Once set, get() returns null straight away and never touches the resource manager again.
     */
    private static boolean failed;

    private static List<Flame> get() {
        if (flames == null && !failed) {
            Optional<class_3298> res = class_310.method_1551().method_1478()
                    .method_14486(OuterWildsShip.id("models/flames.owflame"));
            if (res.isEmpty()) {
                failed = true;
                return null;
            }
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                    new GZIPInputStream(res.get().method_14482())))) {
                // A stream whose first int is not the expected header value goes to the
                // IOException path, which marks the load failed.
                if (in.readInt() != 0x4F57464C) throw new IOException("not a flames file");
                // A count of zero or less skips the loop and yields an empty list, which render()
                // iterates without drawing.
                int n = in.readInt();
                List<Flame> list = new ArrayList<>();
                for (int f = 0; f < n; f++) {
                    String name = in.readUTF();
                    // The nozzle point, which render() uses as the fixed pivot for scaling.
                    float nx = in.readFloat(), ny = in.readFloat(), nz = in.readFloat();
                    // The axis direction; render() stretches by length along any component whose
                    // magnitude is above 0.5, and by width along the others.
                    float ax = in.readFloat(), ay = in.readFloat(), az = in.readFloat();
                    int nv = in.readInt();
                    float[] pos = new float[nv * 3];
                    float[] uv = new float[nv * 2];
                    for (int v = 0; v < nv; v++) {
                        pos[v * 3] = in.readFloat();
                        pos[v * 3 + 1] = in.readFloat();
                        pos[v * 3 + 2] = in.readFloat();
                        uv[v * 2] = in.readFloat();
                        uv[v * 2 + 1] = in.readFloat();
                    }
                    int ni = in.readInt();
                    int[] index = new int[ni];
                    // Indices are grouped in threes per triangle and address pos and uv by vertex
                    // number.
                    for (int i = 0; i < ni; i++) index[i] = in.readInt();
                    list.add(new Flame(name, nx, ny, nz, ax, ay, az, pos, uv, index));
                }
                // Assigned only after every flame has been read, so a truncated file leaves flames
                // null rather than half filled.
                flames = list;
            } catch (IOException e) {
                OuterWildsShip.LOGGER.error("Couldn't load the thruster flames", e);
                failed = true;
            }
        }
        return flames;
    }

    /** Which thruster drives this flame. */
    private static float power(String name, float[] t) {
        // Each forward or backward flame takes the larger of its linear thruster and slot 4 or 5,
        // so t[0]=0.2 and t[4]=0.7 give 0.7 for ForwardRightThrust. Unknown names give 0, which
        // render() skips.
        return switch (name) {
            case "ForwardRightThrust" -> Math.max(t[0], t[4]);
            case "ForwardLeftThrust" -> Math.max(t[0], t[5]);
            case "BackwardRightThrust" -> Math.max(t[1], t[5]);
            case "BackwardLeftThrust" -> Math.max(t[1], t[4]);
            case "UpRightThrust", "UpLeftThrust" -> t[2];
            case "DownRightThrust", "DownLeftThrust" -> t[3];
            default -> 0f;
        };
    }

    private static final class_5819 RANDOM = class_5819.method_43047();

    /**
     * Draw the exhaust of every thruster that is firing.
     */
    public static void render(ShipEntity ship, float partialTick, class_4587 poseStack, class_4597 buffers) {
        List<Flame> list = get();
        if (list == null) return;

        float[] t = new float[6];
        boolean any = false;
        for (int i = 0; i < 6; i++) {
            // Blending last tick's value with this tick's by partialTick keeps flame size smooth
            // between ticks.
            t[i] = class_3532.method_16439(partialTick, ship.thrustersO[i], ship.thrusters[i]);
            any |= t[i] > 0.02f;
        }
        if (!any) return;

        class_4588 vc = buffers.getBuffer(class_1921.method_23026(TEXTURE));
        for (Flame f : list) {
            float p = power(f.name, t);
            if (p < 0.02f) continue;

            float flicker = 0.85f + 0.3f * RANDOM.method_43057();
            // For example, p=0.5 with a flicker of 1.0 gives length 0.12 and width 0.775, and the
            // flicker draws a fresh random value for every flame in every frame.
            float length = MAX_LENGTH * p * flicker;
            float width = 0.55f + 0.45f * p;

            // Stretch along the flame's axis by length, across it by width.
            float sx = Math.abs(f.ax) > 0.5f ? length : width;
            float sy = Math.abs(f.ay) > 0.5f ? length : width;
            float sz = Math.abs(f.az) > 0.5f ? length : width;

            poseStack.method_22903();
            // Stretch about the nozzle, not the ship's centre.
            poseStack.method_46416(f.nx, f.ny, f.nz);
            poseStack.method_22905(sx, sy, sz);
            // Translating to the nozzle, scaling, and translating back keeps the nozzle fixed;
            // without the last step the flame would be shifted off its mount.
            poseStack.method_46416(-f.nx, -f.ny, -f.nz);

            class_4587.class_4665 pose = poseStack.method_23760();
            // Brighter the harder the thruster pushes.
            int bright = (int) (255 * Math.min(1f, 0.4f + 0.6f * p));
            for (int i = 0; i < f.index.length; i += 3) {
                for (int k = 0; k < 4; k++) {   // triangle + repeat vertex = quad
                    // Math.min(k, 2) maps k=0..3 to i, i+1, i+2, i+2, so the index count must be a
                    // multiple of three.
                    int v = f.index[i + Math.min(k, 2)];
                    // Every vertex is grey at the bright value: p=0.5 gives (int)(255*0.7)=178,
                    // and any p of 1 or more clamps to 255.
                    vc.method_56824(pose, f.pos[v * 3], f.pos[v * 3 + 1], f.pos[v * 3 + 2])
                            .method_1336(bright, bright, bright, 255)
                            .method_22913(f.uv[v * 2], f.uv[v * 2 + 1])
                            .method_22922(class_4608.field_21444)
                            .method_60803(0xF000F0)     // self-lit
                            .method_60831(pose, 0f, 1f, 0f);
                }
            }
            // Restores the caller's pose so this flame's scale does not compound into the next
            // flame.
            poseStack.method_22909();
        }
    }
}
