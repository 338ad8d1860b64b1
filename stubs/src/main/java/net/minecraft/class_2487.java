// Stand-in for NbtCompound: named values of a few kinds, with a tagged binary form for saves.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_2487 {
    private static final List<Class<?>> KINDS = List.of(Boolean.class, Integer.class, Long.class,
            Float.class, Double.class, String.class, class_2487.class);
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) { return values.containsKey(key); }
    public Object get(String key) { return values.get(key); }
    public Set<String> method_10541() { return Collections.unmodifiableSet(values.keySet()); }

    /**
     * A boolean is kept as a Boolean here, so numeric getters read it as 0. The game stores a byte
     * that reads as 0 or 1.
     */
    public void method_10556(String key, boolean v) { values.put(key, v); }
    public void method_10569(String key, int v) { values.put(key, v); }
    public void method_10544(String key, long v) { values.put(key, v); }
    public void method_10548(String key, float v) { values.put(key, v); }
    public void method_10549(String key, double v) { values.put(key, v); }
    public void method_10582(String key, String v) { values.put(key, v); }
    public void method_10566(String key, class_2487 v) { values.put(key, v); }

    public boolean method_10577(String key) { return values.get(key) instanceof Boolean b && b; }
    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long method_10537(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public float method_10583(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }
    public double method_10574(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0; }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            // Kinds are 1 to 7 in KINDS order, not NBT's type ids, so this binary form is not
            // standard NBT.
            int kind = KINDS.indexOf(v.getClass()) + 1;
            out.writeByte(kind);
            out.writeUTF(e.getKey());
            switch (kind) {
                case 1 -> out.writeBoolean((Boolean) v);
                case 2 -> out.writeInt((Integer) v);
                case 3 -> out.writeLong((Long) v);
                case 4 -> out.writeFloat((Float) v);
                case 5 -> out.writeDouble((Double) v);
                case 6 -> out.writeUTF((String) v);
                default -> ((class_2487) v).write(out);
            }
        }
        out.writeByte(0);
    }

    public static class_2487 read(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        for (int kind = in.readByte(); kind != 0; kind = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (kind) {
                case 1 -> in.readBoolean();
                case 2 -> in.readInt();
                case 3 -> in.readLong();
                case 4 -> in.readFloat();
                case 5 -> in.readDouble();
                case 6 -> in.readUTF();
                case 7 -> read(in);
                default -> throw new IOException("Unknown value kind " + kind);
            });
        }
        return tag;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 other && values.equals(other.values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
