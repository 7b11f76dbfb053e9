// Stand-in for Minecraft, not the real host.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** The player leaves as at a logout, and the server prints the reason. */
    public void m_9942_(Component reason) {
        if (player.m_20194_().leave(player)) {
            player.m_20194_().out.accept("[" + player.m_36316_().getName() + "] disconnected: " + reason.getString());
        }
    }
}
