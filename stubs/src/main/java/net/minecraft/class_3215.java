// Stand-in for Minecraft's ServerChunkManager (class_3215): packets sent to players tracking an entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3215 {
    public final List<class_2596<?>> sent = new ArrayList<>();

    public void method_18754(class_1297 entity, class_2596<?> packet) { sent.add(packet); }
}
