// Stand-in for Minecraft, not the real host.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final GameProfile profile;
    /**
     * An empty hand holds a null item here, not air as in Minecraft.
     */
    public ItemStack mainHand = new ItemStack(null, null);

    public Player(MinecraftServer server, ServerLevel level, GameProfile profile, Vec3 position) {
        super(server, level, profile.getId(), profile.getName(), position);
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }
}
