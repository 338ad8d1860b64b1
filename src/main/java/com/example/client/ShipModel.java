package com.example.client;

import com.example.OuterWildsShip;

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
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_4608;
import net.minecraft.class_765;
import net.minecraft.class_9799;
import net.minecraft.class_9801;

/**
 * The Outer Wilds ship model, as triangle meshes grouped by material.
 *
 * Loaded once from models/ship.owship and uploaded to vertex buffers on first use.
 */
@Environment(EnvType.CLIENT)
public final class ShipModel {

    // Render modes, as stored in the model file.
    public static final int SOLID = 0;
    /**
     * These values must match the mode byte in the file. CUTOUT, EMISSIVE and any unknown value
     * all take the default render type.
     */
    public static final int CUTOUT = 1;
    public static final int CUTOUT_NO_CULL = 2;
    public static final int GLASS = 3;
    public static final int EMISSIVE = 4;

    /** White texture, so the vertex colour (which carries the material tint) reaches the screen. */
    private static final class_2960 WHITE =
            OuterWildsShip.id("textures/entity/white.png");

    @Environment(EnvType.CLIENT)
    public static final class Group {
        final class_2960 texture;
        final int mode;
        final boolean hatch;      // sits on the moving rear hatch
        final boolean interior;   // an interior surface, lit by the interior light
        final float[] pos;        // x,y,z x vertexCount
        final float[] uv;         // u,v
        final byte[] rgba;        // r,g,b,a per vertex
        /**
         * Three signed bytes per vertex, divided by 127 on upload: 127 becomes 1.0 and -127
         * becomes -1.0.
         */
        final byte[] nrm;
        final int[] index;
        /**
         * Which thruster this part indicates, or -1. Parts whose texture is
         * __thr_<side>__ glow as that thruster fires. The order is back, front,
         * bottom, top, right, left.
         */
        int indicator = -1;

        /**
         * Arrays are kept by reference, not copied.
         */
        Group(class_2960 texture, int mode, boolean hatch, boolean interior,
              float[] pos, float[] uv, byte[] rgba, byte[] nrm, int[] index) {
            this.texture = texture;
            this.mode = mode;
            this.hatch = hatch;
            this.interior = interior;
            this.pos = pos;
            this.uv = uv;
            this.rgba = rgba;
            this.nrm = nrm;
            this.index = index;
        }

        class_1921 renderType() {
            return switch (mode) {
                case SOLID -> class_1921.method_23572(texture);
                case CUTOUT_NO_CULL -> class_1921.method_23578(texture);
                case GLASS -> class_1921.method_23689(texture);
                default -> class_1921.method_23576(texture);
            };
        }
    }

    /** The uploaded vertex buffers, one per group. */
    @Environment(EnvType.CLIENT)
    public static final class Baked {
        final List<Group> groups = new ArrayList<>();
        final List<class_291> buffers = new ArrayList<>();

        /** Free the GPU buffers. */
        void close() {
            buffers.forEach(class_291::close);
            buffers.clear();
        }
    }

    /** Material groups, in file order. */
    public final List<Group> groups;
    /**
     * Built on the first call to baked() and returned unchanged afterwards.
     */
    private Baked bakedOnce;

    private ShipModel(List<Group> groups) {
        this.groups = groups;
    }

    private static ShipModel instance;
    /**
     * Once set, get() keeps returning null without retrying the load.
     */
    private static boolean failed;

    public static ShipModel get() {
        if (instance == null && !failed) {
            instance = load();
            if (instance == null) failed = true;
        }
        return instance;
    }

    private static ShipModel load() {
        Optional<class_3298> res = class_310.method_1551().method_1478()
                .method_14486(OuterWildsShip.id("models/ship.owship"));
        if (res.isEmpty()) {
            OuterWildsShip.LOGGER.error("Ship model models/ship.owship is missing");
            return null;
        }
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new GZIPInputStream(res.get().method_14482()), 1 << 16))) {

            // Any other leading int aborts the load, and get() then stays null for the session.
            if (in.readInt() != 0x4F575332) throw new IOException("not a ship model");
            // Header fields not used here: an int and three floats.
            in.readInt();
            in.readFloat();
            in.readFloat();
            in.readFloat();
            int groupCount = in.readInt();

            List<Group> groups = new ArrayList<>();
            int tris = 0;
            for (int g = 0; g < groupCount; g++) {
                String tex = in.readUTF();
                // Both bytes are read signed. A mode above 127 comes out negative and takes the
                // default render type. Flag bit 1 marks the hatch and bit 2 marks the interior.
                int mode = in.readByte();
                int flags = in.readByte();
                int nv = in.readInt();
                float[] pos = new float[nv * 3];
                float[] uv = new float[nv * 2];
                byte[] rgba = new byte[nv * 4];
                byte[] nrm = new byte[nv * 3];
                for (int v = 0; v < nv; v++) {
                    pos[v * 3] = in.readFloat();
                    pos[v * 3 + 1] = in.readFloat();
                    pos[v * 3 + 2] = in.readFloat();
                    uv[v * 2] = in.readFloat();
                    uv[v * 2 + 1] = in.readFloat();
                    // RGBA is read as raw bytes and masked with 0xFF on upload, so values above
                    // 127 are kept.
                    in.readFully(rgba, v * 4, 4);
                    in.readFully(nrm, v * 3, 3);
                }
                int ni = in.readInt();
                int[] index = new int[ni];
                for (int i = 0; i < ni; i++) index[i] = in.readInt();

                // Special names pick dynamic textures: the minimap and the console
                // screens. Thruster indicators and unnamed parts use plain white.
                class_2960 texture = (tex.isEmpty() ? WHITE
                        : tex.equals("__minimap__") ? ShipMinimap.TEXTURE
                        : tex.equals("__screen_coords__") ? ShipScreens.COORDS
                        : tex.equals("__screen_biome__") ? ShipScreens.BIOME
                        : tex.startsWith("__thr_") ? WHITE
                        : OuterWildsShip.id("textures/ship/" + tex + ".png"));
                Group group = new Group(texture, mode, (flags & 1) != 0,
                        (flags & 2) != 0, pos, uv, rgba, nrm, index);
                // The indices match ship.thrusters slots, which the renderer reads as
                // thrusters[indicator]. The order must agree with power() in ShipFlames: Back 0,
                // Front 1, Bottom 2, Top 3, Right 4, Left 5.
                group.indicator = switch (tex) {
                    case "__thr_Back__" -> 0;
                    case "__thr_Front__" -> 1;
                    case "__thr_Bottom__" -> 2;
                    case "__thr_Top__" -> 3;
                    case "__thr_Right__" -> 4;
                    case "__thr_Left__" -> 5;
                    default -> -1;
                };
                groups.add(group);
                // Only counts for the log line. Any remainder of ni / 3 is dropped.
                tris += ni / 3;
            }

            OuterWildsShip.LOGGER.info("Loaded the Outer Wilds ship model ({} triangles, {} materials)",
                    tris, groups.size());
            return new ShipModel(groups);
        } catch (IOException e) {
            OuterWildsShip.LOGGER.error("Couldn't load the ship model", e);
            return null;
        }
    }

    /**
     * Upload every group to the GPU once, with its light baked into the vertices; the
     * hull then costs one draw call per group.
     */
    public Baked baked() {
        // The light is baked in here. Changing the light values has no effect on an already built
        // instance.
        if (bakedOnce != null) return bakedOnce;
        Baked b = new Baked();
        // Emissive parts are full bright, interior parts get some block light, and
        // the rest take the sky only.
        int sky = class_765.method_23687(0, 15);
        int interiorLight = class_765.method_23687(11, 15);
        for (Group g : groups) {
            // EMISSIVE uses the same packed value as the self-lit flames.
            int light = g.mode == EMISSIVE ? 0xF000F0 : g.interior ? interiorLight : sky;
            // Groups that produce no mesh are left out of both lists together. This keeps b.groups
            // and b.buffers index-aligned, which the renderer relies on by reading both with the
            // same i.
            class_291 vb = upload(g, light);
            if (vb != null) {
                b.groups.add(g);
                b.buffers.add(vb);
            }
        }
        bakedOnce = b;
        return b;
    }

    private static class_291 upload(Group g, int light) {
        class_293 format = class_290.field_1580;
        // Vertices are written per index, without sharing. For example, 300 indices take room for
        // 300 vertices in this format.
        try (class_9799 bytes = new class_9799(g.index.length * format.method_1362())) {
            class_287 bb = new class_287(bytes, class_293.class_5596.field_27379, format);
            for (int i : g.index) {
                float nx = g.nrm[i * 3] / 127f, ny = g.nrm[i * 3 + 1] / 127f, nz = g.nrm[i * 3 + 2] / 127f;
                bb.method_22912(g.pos[i * 3], g.pos[i * 3 + 1], g.pos[i * 3 + 2])
                        .method_1336(g.rgba[i * 4] & 0xFF, g.rgba[i * 4 + 1] & 0xFF,
                                g.rgba[i * 4 + 2] & 0xFF, g.rgba[i * 4 + 3] & 0xFF)
                        .method_22913(g.uv[i * 2], g.uv[i * 2 + 1])
                        .method_22922(class_4608.field_21444)
                        .method_60803(light)
                        .method_22914(nx, ny, nz);
            }
            class_9801 mesh = bb.method_60794();
            // A null mesh means the group is skipped by baked().
            if (mesh == null) return null;
            class_291 vb = new class_291(class_291.class_8555.field_44793);
            vb.method_1353();
            vb.method_1352(mesh);
            class_291.method_1354();
            return vb;
        }
    }

}
