// Stand-in for Minecraft's VoxelShape (class_265): a list of boxes in block-local coordinates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_265 {
    final List<class_238> boxes;

    class_265(List<class_238> boxes) { this.boxes = boxes; }

    public boolean method_1110() { return boxes.isEmpty(); }

    public List<class_238> method_1090() { return boxes; }

    // Merges boxes that share two extents and touch on the third, until none do.
    public class_265 method_1097() {
        // Boxes that overlap but do not touch exactly stay separate here. The game's simplify
        // rebuilds the shape from the union of its voxels.
        List<class_238> out = new ArrayList<>(boxes);
        boolean merged = true;
        while (merged) {
            merged = false;
            outer:
            for (int i = 0; i < out.size(); i++) {
                for (int j = i + 1; j < out.size(); j++) {
                    class_238 m = merge(out.get(i), out.get(j));
                    if (m != null) {
                        out.set(i, m);
                        out.remove(j);
                        merged = true;
                        break outer;
                    }
                }
            }
        }
        return new class_265(out);
    }

    private static class_238 merge(class_238 a, class_238 b) {
        boolean sx = a.field_1323 == b.field_1323 && a.field_1320 == b.field_1320;
        boolean sy = a.field_1322 == b.field_1322 && a.field_1325 == b.field_1325;
        boolean sz = a.field_1321 == b.field_1321 && a.field_1324 == b.field_1324;
        boolean tx = a.field_1320 == b.field_1323 || b.field_1320 == a.field_1323;
        boolean ty = a.field_1325 == b.field_1322 || b.field_1325 == a.field_1322;
        boolean tz = a.field_1324 == b.field_1321 || b.field_1324 == a.field_1321;
        if ((sy && sz && tx) || (sx && sz && ty) || (sx && sy && tz)) {
            return new class_238(Math.min(a.field_1323, b.field_1323), Math.min(a.field_1322, b.field_1322), Math.min(a.field_1321, b.field_1321),
                    Math.max(a.field_1320, b.field_1320), Math.max(a.field_1325, b.field_1325), Math.max(a.field_1324, b.field_1324));
        }
        return null;
    }
}
