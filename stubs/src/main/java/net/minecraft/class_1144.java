// Stand-in for Minecraft's SoundManager (class_1144): keeps every played sound and ticks the tickable ones, no audio.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    public final List<class_1113> played = new ArrayList<>();
    public final List<class_1117> active = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
        if (sound instanceof class_1117 t && !t.method_4793() && !active.contains(t)) active.add(t);
    }

    public void tick() {
        for (class_1117 t : List.copyOf(active)) {
            if (!t.method_4793()) t.method_16896();
        }
        active.removeIf(class_1117::method_4793);
    }

    public boolean isPlaying(class_1113 sound) { return active.contains(sound); }
}
