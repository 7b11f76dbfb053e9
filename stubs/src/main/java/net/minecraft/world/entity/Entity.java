// Stand-in for Minecraft, not the real host.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final UUID uuid;
    private final String name;
    protected Vec3 position;
    /**
     * Set only by the move action before it moves the player; Minecraft updates them at each tick.
     */
    public double f_19854_, f_19855_, f_19856_;

    public Entity(MinecraftServer server, ServerLevel level, UUID uuid, String name, Vec3 position) {
        this.server = server;
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        this.position = position;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20238_(Vec3 pos) {
        double dx = position.f_82479_ - pos.f_82479_;
        double dy = position.f_82480_ - pos.f_82480_;
        double dz = position.f_82481_ - pos.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    // a Level in the host
    public ServerLevel m_9236_() {
        return level;
    }
}
