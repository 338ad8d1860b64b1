// Stand-in for Minecraft's StatusEffects (class_1294).
package net.minecraft;

/**
 * Holds only levitation; Minecraft defines many more effects.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_5902 = new class_6880<>(new class_1291(),
            new class_5321<>("mob_effect", class_2960.method_60655("minecraft", "levitation")));

    private class_1294() {}
}
