// Stand-in for Minecraft's VertexConsumerProvider (class_4597), with a provider that records vertices per layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        public final Map<class_1921, class_4588.Recorder> buffers = new LinkedHashMap<>();

        public class_4598() {}

        @Override
        public class_4588 getBuffer(class_1921 layer) { return buffers.computeIfAbsent(layer, l -> new class_4588.Recorder()); }

        public List<class_4588.Vertex> vertices(class_1921 layer) {
            class_4588.Recorder r = buffers.get(layer);
            return r == null ? List.of() : r.vertices;
        }
    }
}
