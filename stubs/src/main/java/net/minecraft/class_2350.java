// Stand-in for Minecraft's Direction (class_2350); horizontal ones face yaw 0 south, 90 west, 180 north, 270 east.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0, -1), field_11036(0, 1, 0, -1), field_11043(0, 0, -1, 2),
    field_11035(0, 0, 1, 0), field_11039(-1, 0, 0, 1), field_11034(1, 0, 0, 3);

    final int dx, dy, dz, horizontal;

    class_2350(int dx, int dy, int dz, int horizontal) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontal = horizontal;
    }

    public float method_10144() { return (horizontal & 3) * 90.0f; }

    public static class_2350 fromRotation(double yaw) {
        int h = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        for (class_2350 d : values()) if (d.horizontal == h) return d;
        throw new IllegalStateException();
    }
}
