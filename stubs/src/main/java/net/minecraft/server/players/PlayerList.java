// Stand-in for Minecraft, not the real host.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final List<ServerPlayer> players = new ArrayList<>();
    private final UserBanList bans;

    public PlayerList(Consumer<String> out) {
        bans = new UserBanList(out);
    }

    /**
     * Ignores overlay, which in Minecraft puts the message on the action bar.
     */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : players) player.m_213846_(message);
    }

    public UserBanList m_11295_() {
        return bans;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.m_36316_().getName().equals(name)).findFirst().orElse(null);
    }
}
