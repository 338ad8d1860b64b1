// Stand-in for Minecraft's VertexConsumer (class_4588): vertex writes, with a plain recorder that keeps them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3f;
import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int r, int g, int b, int a);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int overlay);

    class_4588 method_60803(int light);

    class_4588 method_22914(float x, float y, float z);

    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f p = entry.method_23761().transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f n = entry.method_23761().normal(new Matrix3f()).transform(new Vector3f(x, y, z)).normalize();
        return method_22914(n.x, n.y, n.z);
    }

    /**
     * Every element gets its own field whatever the format, unlike Minecraft, which packs only the
     * format's elements into bytes.
     */
    final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int r, g, b, a, overlay, light;
    }

    class Recorder implements class_4588 {
        public final List<Vertex> vertices = new ArrayList<>();

        private Vertex last() {
            if (vertices.isEmpty()) throw new IllegalStateException("No vertex started");
            return vertices.get(vertices.size() - 1);
        }

        /**
         * Starts a vertex without checking that the last one got every element; Minecraft's
         * BufferBuilder throws when elements are missing.
         */
        @Override
        public class_4588 method_22912(float x, float y, float z) {
            Vertex v = new Vertex();
            v.x = x;
            v.y = y;
            v.z = z;
            vertices.add(v);
            return this;
        }

        @Override
        public class_4588 method_1336(int r, int g, int b, int a) {
            Vertex v = last();
            v.r = r;
            v.g = g;
            v.b = b;
            v.a = a;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            last().u = u;
            last().v = v;
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            last().overlay = overlay;
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            last().light = light;
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            Vertex v = last();
            v.nx = x;
            v.ny = y;
            v.nz = z;
            return this;
        }
    }
}
