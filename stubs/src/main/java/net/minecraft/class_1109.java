// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a one-shot sound at a place or in the listener's head.
package net.minecraft;

public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random,
                      double x, double y, double z) {
        super(sound, category, random);
        field_5442 = volume;
        field_5441 = pitch;
        field_5439 = x;
        field_5450 = y;
        field_5449 = z;
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        class_1109 s = new class_1109(sound, class_3419.field_15250, 0.25f, pitch, class_1113.method_43221(), 0, 0, 0);
        s.field_18936 = true;
        s.field_5440 = class_1113.class_1114.field_5478;
        return s;
    }
}
