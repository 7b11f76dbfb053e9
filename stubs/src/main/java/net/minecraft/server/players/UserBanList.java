// Stand-in for Minecraft, not the real host.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

public class UserBanList {
    private final Map<UUID, UserBanListEntry> entries = new HashMap<>();
    private final Consumer<String> out;

    public UserBanList(Consumer<String> out) {
        this.out = out;
    }

    /**
     * Prints each ban and keeps none on disk, unlike Minecraft's saved list.
     */
    public void m_11381_(UserBanListEntry entry) {
        entries.put(entry.user.getId(), entry);
        out.accept("[ban] " + entry.user.getName() + " by " + entry.source + ": " + entry.reason);
    }

    public UserBanListEntry get(GameProfile user) {
        return entries.get(user.getId());
    }
}
