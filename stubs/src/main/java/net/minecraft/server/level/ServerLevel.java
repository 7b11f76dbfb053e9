// Stand-in for Minecraft, not the real host.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey dimension;

    public ServerLevel(MinecraftServer server, String dimension) {
        this.server = server;
        this.dimension = new ResourceKey(dimension);
    }

    /**
     * A fresh copy each call; Minecraft returns the level's own list.
     */
    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().players.stream().filter(player -> player.m_284548_() == this).toList();
    }

    public ResourceKey m_46472_() {
        return dimension;
    }
}
