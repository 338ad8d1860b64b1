package com.example;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * The ship remote. Using it opens its screen on the client; the screen's
 * actions reach the server as RadioPayloads.
 */
public class ShipRemoteItem extends class_1792 {

    /** Opens the remote's screen. Set by the client initializer. */
    public static Runnable openScreen;

    public ShipRemoteItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        if (level.field_9236 && openScreen != null) openScreen.run();
        return class_1271.method_22427(player.method_5998(hand));
    }
}
