// Stand-in for Minecraft's Box (class_238): an axis-aligned box.
package net.minecraft;

/**
 * Has no equals or hashCode in this stub, unlike Minecraft's Box, so equal bounds compare by
 * identity.
 */
public class class_238 {
    public final double field_1323, field_1322, field_1321, field_1320, field_1325, field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2);
        field_1322 = Math.min(y1, y2);
        field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2);
        field_1325 = Math.max(y1, y2);
        field_1324 = Math.max(z1, z2);
    }

    public class_238 method_989(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_238 method_997(class_243 v) { return method_989(v.field_1352, v.field_1351, v.field_1350); }

    public class_238 method_35578(double maxY) {
        return new class_238(field_1323, field_1322, field_1321, field_1320, maxY, field_1324);
    }

    public boolean method_994(class_238 b) {
        return field_1323 < b.field_1320 && field_1320 > b.field_1323 && field_1322 < b.field_1325
                && field_1325 > b.field_1322 && field_1321 < b.field_1324 && field_1324 > b.field_1321;
    }

    public class_238 method_18804(class_243 v) {
        return new class_238(Math.min(field_1323, field_1323 + v.field_1352), Math.min(field_1322, field_1322 + v.field_1351),
                Math.min(field_1321, field_1321 + v.field_1350), Math.max(field_1320, field_1320 + v.field_1352),
                Math.max(field_1325, field_1325 + v.field_1351), Math.max(field_1324, field_1324 + v.field_1350));
    }

    /**
     * Uses its own text format in this stub, not the one Minecraft's Box prints.
     */
    @Override public String toString() {
        return "box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> " + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
