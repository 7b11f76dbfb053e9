// Stand-in for Minecraft, not the real host.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        return player;
    }

    public void m_81352_(Component message) {
        player.m_213846_(message);
    }

    /**
     * Ignores allowLogging, which in Minecraft also sends the message to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        player.m_213846_(message.get());
    }

    public boolean m_6761_(int level) {
        return player.m_20310_(level);
    }
}
