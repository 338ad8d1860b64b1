package com.example;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2338;

/**
 * The ship's hull collision, loaded from collision.bin as triangles in ship
 * coordinates and turned into per-block bitmasks on a 1/4-block grid.
 */
public final class ShipCollision {
    public final float sizeX, sizeY, sizeZ;
    /** Pivot inside the model. */
    public final float pivotX, pivotY, pivotZ;

    /** The beam in ship coordinates. */
    public final float beamX, beamZ;
    public final float beamRadius;

    /** Floor top in ship coordinates. */
    public final float floorTop;

    private final float[] tris;      // solid shell, 9 floats each, ship coordinates
    /** The hatch doors alone — only voxelized while the hatch is closed. */
    private final float[] hatchTris;

    private static ShipCollision instance;

    private ShipCollision(DataInputStream in) throws IOException {
        if (in.readInt() != 0x4F57434C) throw new IOException("not a ship collision file");
        int version = in.readInt();
        sizeX = in.readFloat();
        sizeY = in.readFloat();
        sizeZ = in.readFloat();
        pivotX = in.readFloat();
        pivotY = in.readFloat();
        pivotZ = in.readFloat();
        beamX = in.readFloat();
        beamZ = in.readFloat();
        beamRadius = in.readFloat();
        floorTop = in.readFloat();
        int nT = in.readInt();
        tris = new float[nT * 9];
        for (int i = 0; i < tris.length; i++) tris[i] = in.readFloat();
        // v2 adds the hatch doors' triangles.
        if (version >= 2) {
            hatchTris = new float[in.readInt() * 9];
            for (int i = 0; i < hatchTris.length; i++) hatchTris[i] = in.readFloat();
        } else {
            hatchTris = new float[0];
        }
    }

    public static synchronized ShipCollision get() {
        if (instance == null) {
            try (InputStream raw = ShipCollision.class.getResourceAsStream(
                    "/data/" + OuterWildsShip.MOD_ID + "/ship/collision.bin")) {
                if (raw == null) throw new IOException("collision.bin missing from the mod jar");
                instance = new ShipCollision(new DataInputStream(new BufferedInputStream(raw)));
            } catch (IOException e) {
                throw new RuntimeException("Couldn't load the ship collision", e);
            }
        }
        return instance;
    }

    /** Rotate an XZ offset by 90° per rot step. */
    public static double[] rotate(double x, double z, int rot) {
        for (int i = 0; i < rot; i++) {
            double t = x;
            x = -z;
            z = t;
        }
        return new double[]{x, z};
    }

    /**
     * Every collision voxel (CELL = 1/4 block, so 4x4x4 bits per block)
     * the ship occupies at this pose, as per-block bitmasks.
     */
    public Map<class_2338, Long> blockMasks(double ox, double oy, double oz,
                                            float yaw, float scale, boolean hatchClosed) {
        Map<Long, Long> cells = new HashMap<>();
        voxelize(tris, ox, oy, oz, yaw, scale, cells);
        if (hatchClosed) voxelize(hatchTris, ox, oy, oz, yaw, scale, cells);
        Map<class_2338, Long> out = new HashMap<>();
        cells.forEach((k, v) -> out.put(class_2338.method_10092(k), v));
        return out;
    }

    /** Shell triangles → cell bits, sampled densely enough (four samples per
     *  cell along the longest edge) that no cell is skipped, OR'd into one map. */
    private static void voxelize(float[] tris, double ox, double oy, double oz,
                                 float yaw, float scale, Map<Long, Long> cells) {
        final int CELL = 4;
        double rad = Math.toRadians(yaw);
        double sin = Math.sin(rad), cos = Math.cos(rad);
        double[] w = new double[9];
        for (int t = 0; t < tris.length; t += 9) {
            for (int v = 0; v < 3; v++) {
                double lx = tris[t + v * 3] * scale, ly = tris[t + v * 3 + 1] * scale, lz = tris[t + v * 3 + 2] * scale;
                // ship coordinates → world, then into cell units
                w[v * 3] = ox - lx * sin - lz * cos;
                w[v * 3 + 1] = oy + ly;
                w[v * 3 + 2] = oz + lx * cos - lz * sin;
                w[v * 3] *= CELL;
                w[v * 3 + 1] *= CELL;
                w[v * 3 + 2] *= CELL;
            }
            double longestEdge = Math.max(distance(w, 0, 3), Math.max(distance(w, 3, 6), distance(w, 6, 0)));
            int n = Math.max(1, (int) Math.ceil(longestEdge / 0.25));
            for (int i = 0; i <= n; i++) {
                for (int j = 0; j <= n - i; j++) {
                    double a = (double) i / n, b = (double) j / n, c = 1 - a - b;
                    int gx = (int) Math.floor(w[0] * c + w[3] * a + w[6] * b);
                    int gy = (int) Math.floor(w[1] * c + w[4] * a + w[7] * b);
                    int gz = (int) Math.floor(w[2] * c + w[5] * a + w[8] * b);
                    long bk = class_2338.method_10064(Math.floorDiv(gx, CELL),
                            Math.floorDiv(gy, CELL), Math.floorDiv(gz, CELL));
                    long bit = 1L << (Math.floorMod(gx, CELL) + Math.floorMod(gy, CELL) * CELL
                            + Math.floorMod(gz, CELL) * CELL * CELL);
                    cells.merge(bk, bit, (p, q) -> p | q);
                }
            }
        }
    }

    private static double distance(double[] v, int a, int b) {
        double x = v[a] - v[b], y = v[a + 1] - v[b + 1], z = v[a + 2] - v[b + 2];
        return Math.sqrt(x * x + y * y + z * z);
    }
}
