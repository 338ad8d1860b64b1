// Stand-in for Minecraft's ItemGroups (class_7706).
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41060 = new class_5321<>("item_group", class_2960.method_60655("minecraft", "tools_and_utilities"));

    private class_7706() {}
}
