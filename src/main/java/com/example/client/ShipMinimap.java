package com.example.client;

import com.example.OuterWildsShip;
import com.example.ShipEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3620;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * The flight console's map: a small, top-down view of the terrain around the ship,
 * drawn into a dynamic texture every four ticks and shown on the minimap screen.
 */
@Environment(EnvType.CLIENT)
public final class ShipMinimap {

    public static final class_2960 TEXTURE = OuterWildsShip.id("dynamic/ship_minimap");

    /** Width and height of the bitmap, in pixels. */
    private static final int SIZE = 96;
    /** Blocks represented by one pixel. */
    private static final double BLOCKS_PER_PIXEL = 1.0;

    /**
     * The low byte is red. This is why the red dot colour below ends in FF.
     */
    private static final int BLACK = 0xFF0A0C0D; // ABGR

    /**
     * Created on the first tick that has both a world and a player, then kept and redrawn in
     * place.
     */
    private static class_1043 texture;
    private static int ticks;

    private ShipMinimap() {}

    /** Redraw the map every few ticks. */
    public static void tick(class_310 mc) {
        class_638 level = mc.field_1687;
        class_746 player = mc.field_1724;
        if (level == null || player == null) return;

        // Created before the every-fourth-tick check, so the texture is registered even on ticks
        // that skip drawing.
        if (texture == null) {
            texture = new class_1043(SIZE, SIZE, true);
            fill(texture.method_4525(), BLACK);
            texture.method_4524();
            mc.method_1531().method_4616(TEXTURE, texture);
        }
        // The counter only advances while a world and player exist. Drawing happens on every
        // fourth such tick.
        if (++ticks % 4 != 0) return;

        ShipEntity ship = null;
        if (player.method_5854() instanceof ShipEntity s) {
            ship = s;
        } else {
            // Not riding a ship: fall back to a hull nearby.
            for (class_1297 e : level.method_18112()) {
                // The first ship within range in iteration order is used. This is not a search for
                // the nearest one.
                if (e instanceof ShipEntity s && s.method_5858(player) < 32 * 32) {
                    ship = s;
                    break;
                }
            }
        }
        if (ship == null) return;

        draw(level, ship, texture.method_4525());
        texture.method_4524();
    }

    private static void draw(class_638 level, ShipEntity ship, class_1011 img) {
        // Basis of the ship's heading in the horizontal plane: F points where it
        // faces, R is 90 degrees to starboard. Image up is F, image right is R.
        double rad = Math.toRadians(ship.method_36454());
        // At yaw 0, F is (0, +1) in x, z and R is (-1, 0). At yaw 90, F is (-1, 0) and R is (0,
        // -1).
        double fx = -Math.sin(rad), fz = Math.cos(rad);
        double rx = -Math.cos(rad), rz = -Math.sin(rad);
        double cx = ship.method_23317(), cz = ship.method_23321();

        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int py = 0; py < SIZE; py++) {
            for (int px = 0; px < SIZE; px++) {
                // Pixel centres are used. Row 0 is 47.5 blocks ahead, row 95 is 47.5 behind, and
                // column 0 is 47.5 to port.
                double f = (SIZE / 2.0 - py - 0.5) * BLOCKS_PER_PIXEL;
                double s = (px - SIZE / 2.0 + 0.5) * BLOCKS_PER_PIXEL;
                int bx = (int) Math.floor(cx + f * fx + s * rx);
                int bz = (int) Math.floor(cz + f * fz + s * rz);
                img.method_4305(px, py, columnColour(level, bx, bz, pos));
            }
        }

        // Other players appear as red dots.
        for (class_1657 p : level.method_18456()) {
            // Passengers of this ship are skipped, including the local player while riding it.
            if (p.method_5854() == ship) continue;
            double dx = p.method_23317() - cx, dz = p.method_23321() - cz;
            // This inverts the mapping above. A player 10 blocks along R lands at px 58. Positions
            // off the bitmap are dropped by set.
            int px = (int) Math.floor(SIZE / 2.0 + (dx * rx + dz * rz) / BLOCKS_PER_PIXEL);
            int py = (int) Math.floor(SIZE / 2.0 - (dx * fx + dz * fz) / BLOCKS_PER_PIXEL);
            dot(img, px, py, 0xFF3030FF);   // red in ABGR
        }

        // The ship itself, at the centre, pointing up.
        shipMarker(img);
    }

    /** Top-down colour of the highest block in a column that has a map colour. */
    private static int columnColour(class_638 level, int x, int z, class_2338.class_2339 pos) {
        // Block x and z shifted by 4 give chunk coordinates.
        if (!level.method_8393(x >> 4, z >> 4)) return BLACK; // not loaded

        int top = level.method_8624(class_2902.class_2903.field_13202, x, z) - 1;

        // Walk down to the first block that actually has a colour.
        class_3620 colour = class_3620.field_16008;
        int y = top;
        // Looks at most 24 blocks below the heightmap top and never below the world bottom. If
        // nothing in that range has a colour, the pixel is black.
        for (int i = 0; i < 24 && y >= level.method_31607(); i++, y--) {
            colour = level.method_8320(pos.method_10103(x, y, z)).method_26205(level, pos);
            if (colour != class_3620.field_16008) break;
        }
        if (colour == class_3620.field_16008) return BLACK;

        // Shade against the column to the north: lighter when higher, darker when
        // lower - this is what gives the map its relief.
        int north = level.method_8624(class_2902.class_2903.field_13202, x, z - 1) - 1;
        class_3620.class_6594 b = y > north ? class_3620.class_6594.field_34761
                : y < north ? class_3620.class_6594.field_34759 : class_3620.class_6594.field_34760;
        return colour.method_15820(b);
    }

    /** The triangle in the middle of the map. */
    private static void shipMarker(class_1011 img) {
        int c = SIZE / 2;
        for (int row = -5; row <= 4; row++) {
            // Row -5 (the nose) is 3 pixels wide and row 4 is 11 pixels. The whole of row 4 and
            // both side ends of each row are black.
            int half = (row + 5) / 2;          // wide at the back, narrow at the nose
            for (int col = -half - 1; col <= half + 1; col++) {
                boolean edge = Math.abs(col) == half + 1 || row == 4;
                set(img, c + col, c + row, edge ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
    }

    private static void dot(class_1011 img, int x, int y, int abgr) {
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -1; dx <= 1; dx++) {
                // The four corners of the 3x3 dot are black and the cross is the given colour.
                boolean edge = dx != 0 && dy != 0;
                set(img, x + dx, y + dy, edge ? 0xFF000000 : abgr);
            }
    }

    private static void set(class_1011 img, int x, int y, int abgr) {
        // Every pixel write outside the bitmap is silently dropped, which is what clips dots and
        // the marker.
        if (x < 0 || y < 0 || x >= SIZE || y >= SIZE) return;
        img.method_4305(x, y, abgr);
    }

    private static void fill(class_1011 img, int abgr) {
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++)
                img.method_4305(x, y, abgr);
    }
}
