package com.example;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The client-to-server packet from the ship remote.
 *
 * The item doesn't do the work itself — it asks the server, which
 * spawns/recalls/despawns the ship or changes its settings.
 */
public record RadioPayload(int action, float speed, float gravity, float scale) implements class_8710 {

    /** Spawn a ship in front of the player. */
    public static final int SPAWN = 0;
    /** Recall the nearest ship. */
    public static final int CALL = 1;
    /** Despawn the nearest ship. */
    public static final int DESPAWN = 2;
    /** Settings changed — applies to every ship within 256 blocks. */
    public static final int SETTINGS = 3;

    public static final class_8710.class_9154<RadioPayload> TYPE =
            new class_8710.class_9154<>(OuterWildsShip.id("radio"));

    public static final class_9139<ByteBuf, RadioPayload> CODEC = class_9139.method_56905(
            class_9135.field_48550, RadioPayload::action,
            class_9135.field_48552, RadioPayload::speed,
            class_9135.field_48552, RadioPayload::gravity,
            class_9135.field_48552, RadioPayload::scale,
            RadioPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
