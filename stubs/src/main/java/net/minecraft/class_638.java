// Stand-in for Minecraft's ClientWorld (class_638): the client's entity copies; sounds play through the sound manager.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(Store store) { super(true, store); }

    public Iterable<class_1297> method_18112() { return entities(); }

    /**
     * Never darkened here, whatever the dimension.
     */
    public class_5294 method_28103() { return new class_5294(false); }

    @Override public void method_43128(class_1657 except, double x, double y, double z, class_3414 event, class_3419 category, float volume, float pitch) {
        super.method_43128(except, x, y, z, event, category, volume, pitch);
        if (except == class_310.method_1551().field_1724) method_8486(x, y, z, event, category, volume, pitch, false);
    }

    /**
     * useDistance is ignored here.
     */
    @Override public void method_8486(double x, double y, double z, class_3414 event, class_3419 category, float volume, float pitch, boolean useDistance) {
        class_310.method_1551().method_1483().method_4873(new class_1109(event, category, volume, pitch, class_5819.method_43047(), x, y, z));
    }
}
