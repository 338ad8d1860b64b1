// Stand-in for PacketCodecs: var-int, float and double codecs over a netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class class_9135 {
    private class_9135() {}

    public static final class_9139<ByteBuf, Integer> field_48550 = of(class_9135::writeVarInt, class_9135::readVarInt);
    public static final class_9139<ByteBuf, Float> field_48552 = of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final class_9139<ByteBuf, Double> field_48553 = of(ByteBuf::writeDouble, ByteBuf::readDouble);

    private static <T> class_9139<ByteBuf, T> of(BiConsumer<ByteBuf, T> writer, Function<ByteBuf, T> reader) {
        return new class_9139<>() {
            public T decode(ByteBuf buf) { return reader.apply(buf); }
            public void encode(ByteBuf buf, T value) { writer.accept(buf, value); }
        };
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) buf.writeByte((value & 0x7F) | 0x80);
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }
}
