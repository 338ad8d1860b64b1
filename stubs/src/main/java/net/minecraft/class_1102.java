// Stand-in for Minecraft's AbstractSoundInstance (class_1102): the sound event, category, place, volume and pitch of a sound.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_3414 field_5448;
    protected final class_3419 field_5447;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
    protected float field_5442 = 1.0f;
    protected float field_5441 = 1.0f;
    protected boolean field_5446;
    protected int field_5451;
    protected boolean field_18936;

    /**
     * The random argument is dropped here, while Minecraft's AbstractSoundInstance keeps it.
     */
    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        field_5448 = sound;
        field_5447 = category;
    }

    @Override
    public class_2960 method_4775() { return field_5448.method_14833(); }

    @Override
    public float method_4781() { return field_5442; }

    public class_3419 getCategory() { return field_5447; }

    public float getPitch() { return field_5441; }

    public double getX() { return field_5439; }

    public double getY() { return field_5450; }

    public double getZ() { return field_5449; }

    public class_1113.class_1114 getAttenuationType() { return field_5440; }

    public boolean isRepeatable() { return field_5446; }

    public boolean isRelative() { return field_18936; }
}
