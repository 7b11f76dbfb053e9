// Stand-in for Minecraft, not the real host.
package net.minecraft.server.players;

import java.util.Date;

import com.mojang.authlib.GameProfile;

/** The stand-in keeps no dates: a ban lasts while the server runs. */
public class UserBanListEntry {
    final GameProfile user;
    final String source;
    final String reason;

    public UserBanListEntry(GameProfile user, Date created, String source, Date expires, String reason) {
        this.user = user;
        this.source = source;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
