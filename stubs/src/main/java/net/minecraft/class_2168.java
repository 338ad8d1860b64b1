// Stand-in for Minecraft's ServerCommandSource (class_2168): a player's command source; output goes to their chat.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;
    private final int level;

    public class_2168(class_3222 player, int level) {
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }
    public class_3218 method_9225() { return player.method_51469(); }
    public class_1297 method_9228() { return player; }
    public class_243 method_9222() { return player.method_19538(); }

    /**
     * The broadcast argument is ignored here, while the game may then also notify operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) {
        player.method_7353(feedback.get(), false);
    }

    public void method_9213(class_2561 error) { player.method_7353(error, false); }
}
