// Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world, screen, options and managers.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = new class_3300();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1144 method_1483() { return soundManager; }
    public class_1060 method_1531() { return textureManager; }
    public class_3300 method_1478() { return resourceManager; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            // The size is fixed at 427 by 240 here, where Minecraft uses the scaled window size.
            screen.method_25423(this, 427, 240);
            screen.method_49589();
        }
    }
}
