// Stand-in for Minecraft, not the real host.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    /**
     * Set only by the op action; Minecraft reads the level from the server's operator list.
     */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, Vec3 position) {
        super(server, level, profile, position);
    }

    // a player who has left receives nothing
    public void m_213846_(Component message) {
        if (m_20194_().m_6846_().players.contains(this)) {
            m_20194_().out.accept("[" + m_36316_().getName() + "] " + message.getString());
        }
    }

    public void m_6021_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_284548_() {
        return m_9236_();
    }
}
