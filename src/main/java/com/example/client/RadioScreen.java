/*
 * Remote-control screen with buttons and sliders. Opening it copies speed and gravity from the
 * nearest ship into static fields, which keep their values between openings. Every action sends a
 * RadioPayload carrying the action plus all three current values. The speed and gravity sliders
 * send SETTINGS live on each change, while the size slider only updates its field. Open and close
 * sounds play from the display and removal hooks.
 */
package com.example.client;

import com.example.RadioPayload;
import com.example.ShipEntity;
import com.example.ShipSounds;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class RadioScreen extends class_437 {

    /**
     * These are static, so values survive closing the screen. Size has no ship to read from, so it
     * keeps its last slider value and starts at DEFAULT_SCALE.
     */
    private static float speed = 1.0f;
    private static float gravity = 1.0f;
    private static float size = ShipEntity.DEFAULT_SCALE;

    private static final int PANEL_W = 220;
    private static final int PANEL_H = 196;
    private static final int CREAM = 0xFFE2D0B8;
    private static final int WOOD = 0xFF7E4828;
    private static final int WOOD_DARK = 0xFF54301A;
    private static final int INK = 0xFF3A2A1E;

    public RadioScreen() {
        super(class_2561.method_43470("Ship Remote"));
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 != null && mc.field_1724 != null) {
            ShipEntity nearest = null;
            // Starting at 256 squared ignores ships farther than 256 blocks. If none is found, the
            // values from the previous opening stay.
            double best = 256.0 * 256.0;
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (e instanceof ShipEntity s && s.method_5858(mc.field_1724) < best) {
                    best = s.method_5858(mc.field_1724);
                    nearest = s;
                }
            }
            if (nearest != null) {
                speed = nearest.getSpeed();
                gravity = nearest.getGravityScale();
            }
        }
    }

    @Override
    public void method_49589() {
        super.method_49589();
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(ShipSounds.REMOTE_OPEN, 1.0f));
    }

    @Override
    public void method_25432() {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(ShipSounds.REMOTE_CLOSE, 1.0f));
        super.method_25432();
    }

    @Override
    protected void method_25426() {
        // The content column starts 10 px inside the panel and 26 px down, clearing the 20-px
        // title bar, and is 200 px wide. For a 400-px-wide screen, x is 90 + 10 = 100.
        int x = (field_22789 - PANEL_W) / 2 + 10;
        int y = (field_22790 - PANEL_H) / 2 + 26;
        int w = PANEL_W - 20;
        method_37063(class_4185.method_46430(class_2561.method_43470("Spawn ship"), b -> send(RadioPayload.SPAWN, true))
                .method_46434(x, y, w, 20).method_46431());
        // The call and despawn buttons each take w/2 - 2 = 98 px, leaving a 4-px gap between them.
        method_37063(class_4185.method_46430(class_2561.method_43470("Call nearest ship"), b -> send(RadioPayload.CALL, true))
                .method_46434(x, y + 24, w / 2 - 2, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Despawn nearest"), b -> send(RadioPayload.DESPAWN, true))
                .method_46434(x + w / 2 + 2, y + 24, w / 2 - 2, 20).method_46431());
        // Speed and gravity send SETTINGS on every change and keep the screen open. Size is only
        // stored and goes out with the next payload.
        method_37063(new Slider(x, y + 56, w, "Speed", speed, 0.25, 3.0,
                v -> String.format("%.2fx", v), v -> {
                    speed = (float) v;
                    send(RadioPayload.SETTINGS, false);
                }));
        method_37063(new Slider(x, y + 80, w, "Gravity", gravity, 0.0, 3.0,
                v -> v < 0.01 ? "off" : String.format("%.2fx", v), v -> {
                    gravity = (float) v;
                    send(RadioPayload.SETTINGS, false);
                }));
        method_37063(new Slider(x, y + 104, w, "New ship size", size, 0.5, 1.5,
                v -> String.format("%.2f", v), v -> size = (float) v));
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(x + w / 2 - 40, y + 140, 80, 20).method_46431());
    }

    /**
     * Always sends all three values, whatever the action, so the receiver sees the latest slider
     * state.
     */
    private void send(int action, boolean close) {
        ClientPlayNetworking.send(new RadioPayload(action, speed, gravity, size));
        if (close) {
            method_25419();
        }
    }

    /**
     * Returns false so the game is not paused while the remote is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    /**
     * Three nested fills make a 4-px frame: 2 px of dark wood outside 2 px of wood. Then come the
     * cream panel and a 20-px title bar. The label at y0 + 72 equals y + 46, which sits in the gap
     * between the button row ending at y + 44 and the speed slider at y + 56.
     */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        int x0 = (field_22789 - PANEL_W) / 2;
        int y0 = (field_22790 - PANEL_H) / 2;
        g.method_25294(x0 - 4, y0 - 4, x0 + PANEL_W + 4, y0 + PANEL_H + 4, WOOD_DARK);
        g.method_25294(x0 - 2, y0 - 2, x0 + PANEL_W + 2, y0 + PANEL_H + 2, WOOD);
        g.method_25294(x0, y0, x0 + PANEL_W, y0 + PANEL_H, CREAM);
        g.method_25294(x0, y0, x0 + PANEL_W, y0 + 20, WOOD);
        g.method_27534(field_22793, field_22785, field_22789 / 2, y0 + 6, 0xFFF2E6D2);
        g.method_51433(field_22793, "Ship settings (nearby ships)", x0 + 10, y0 + 72, INK, false);
    }

    @Environment(EnvType.CLIENT)
    private static class Slider extends class_357 {
        private final String label;
        private final double min;
        private final double max;
        private final DoubleFunction<String> format;
        private final DoubleConsumer onChange;

        Slider(int x, int y, int w, String label, double value, double min, double max,
               DoubleFunction<String> format, DoubleConsumer onChange) {
            // Converts the starting value to a position clamped to 0..1. For example, speed 1.0 in
            // 0.25..3.0 gives 0.75 / 2.75, about 0.273.
            super(x, y, w, 20, class_2561.method_43473(), class_3532.method_15350((value - min) / (max - min), 0.0, 1.0));
            this.label = label;
            this.min = min;
            this.max = max;
            this.format = format;
            this.onChange = onChange;
            // Fills in the label text once, because the superclass was given an empty message.
            method_25346();
        }

        private double real() {
            // Inverse of the constructor mapping. Position 0.5 on the gravity range 0..3 yields
            // 1.5.
            return min + (max - min) * field_22753;
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470(label + ": " + format.apply(real())));
        }

        @Override
        protected void method_25344() {
            // Reports the real value rather than the 0..1 position.
            onChange.accept(real());
        }
    }
}
