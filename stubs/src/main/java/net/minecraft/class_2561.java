// Stand-in for Minecraft's Text (class_2561): literal, translatable and empty texts.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_2561 extends com.mojang.brigadier.Message {
    // The loaded language: translation key to text.
    Map<String, String> LANGUAGE = new HashMap<>();

    static class_5250 method_43470(String text) { return new class_5250(text, null); }
    static class_5250 method_43471(String key) { return new class_5250(null, key); }
    static class_5250 method_43473() { return new class_5250("", null); }
}
