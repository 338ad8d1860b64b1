// Stand-in for Fabric API's ClientPlayNetworking: sends a payload through its codec to the server's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    // The server player this client is connected as; set by the host at join.
    public static class_3222 connection;
    // Every payload the server received, as decoded there.
    public static final List<class_8710> SENT = new ArrayList<>();

    private ClientPlayNetworking() {}

    public static void send(class_8710 payload) { deliver(payload); }

    private static <T extends class_8710> void deliver(T payload) {
        @SuppressWarnings("unchecked")
        class_8710.class_9154<T> id = (class_8710.class_9154<T>) payload.method_56479();
        class_9139<? super class_9129, T> codec = PayloadTypeRegistry.playC2S().codec(id);
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        T received = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + id.id() + " left " + buf.readableBytes() + " bytes unread");
        SENT.add(received);
        ServerPlayNetworking.receive(received, connection);
    }
}
