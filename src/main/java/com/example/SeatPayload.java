package com.example;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The client-to-server packet for using a ship: sitting, the hatch, the medkit
 * and teleporting out. The position and yaw carry the pilot's view of the ship.
 */
public record SeatPayload(int shipId, int action, double x, double y, double z, float yaw) implements class_8710 {

    public static final int SEAT = 0;
    public static final int HATCH = 1;
    public static final int MEDKIT = 2;
    public static final int TELEPORT_OUT = 3;

    public static final class_8710.class_9154<SeatPayload> TYPE =
            new class_8710.class_9154<>(OuterWildsShip.id("seat"));

    public static final class_9139<ByteBuf, SeatPayload> CODEC = class_9139.method_58025(
            class_9135.field_48550, SeatPayload::shipId,
            class_9135.field_48550, SeatPayload::action,
            class_9135.field_48553, SeatPayload::x,
            class_9135.field_48553, SeatPayload::y,
            class_9135.field_48553, SeatPayload::z,
            class_9135.field_48552, SeatPayload::yaw,
            SeatPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
