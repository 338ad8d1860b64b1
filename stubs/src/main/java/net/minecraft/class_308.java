// Stand-in for Minecraft's DiffuseLighting (class_308): records which lighting mode was set last.
package net.minecraft;

public final class class_308 {
    public static String mode = "unset";

    private class_308() {}

    public static void method_1452() { mode = "level_enabled"; }

    public static void method_27869() { mode = "level_disabled"; }
}
