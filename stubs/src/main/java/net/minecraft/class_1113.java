// Stand-in for Minecraft's SoundInstance (class_1113): what a played sound tells the sound manager.
package net.minecraft;

public interface class_1113 {
    enum class_1114 { field_5478, field_5476 }

    class_2960 method_4775();

    float method_4781();

    default boolean method_4785() { return false; }

    static class_5819 method_43221() { return class_5819.method_43047(); }
}
