// Stand-in for Minecraft's MinecraftServer: the server's world.
package net.minecraft.server;

import net.minecraft.class_3218;

public class MinecraftServer {
    private final class_3218 world;

    public MinecraftServer(class_3218 world) { this.world = world; }

    public class_3218 getOverworld() { return world; }
}
