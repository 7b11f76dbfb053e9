/*
 * Keeps in-memory end times for temporary mutes and bans and enforces them through Forge events:
 * chat from a muted player is cancelled with a notice, and a banned player is disconnected as they
 * log in. Both handlers use isActive, which compares the stored end with the current clock, so an
 * entry lapses on its own and is never removed. HIGH priority runs these handlers ahead of
 * normal-priority listeners for the same events.
 */
package com.solmebex.mausschatty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class TempMuteBanSystem {
    private static final Map<UUID, Long> mutedUntil = new HashMap<>();  // player -> конец мута, мс
    private static final Map<UUID, Long> bannedUntil = new HashMap<>(); // player -> конец бана, мс

    public static void addTempMute(UUID uuid, long durationMs) {
        // Adding again replaces the old end time, even with a shorter one; 60_000 ms ends one
        // minute after the call.
        mutedUntil.put(uuid, System.currentTimeMillis() + durationMs);
    }

    public static void addTempBan(UUID uuid, long durationMs) {
        bannedUntil.put(uuid, System.currentTimeMillis() + durationMs);
    }

    private static boolean isActive(Map<UUID, Long> until, UUID uuid) {
        // A UUID with no entry counts as 0, so it is not active.
        return until.getOrDefault(uuid, 0L) > System.currentTimeMillis();
    }

    // Замученный игрок не пишет в чат
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onServerChat(ServerChatEvent event) {
        if (isActive(mutedUntil, event.getPlayer().m_20148_())) {
            event.setCanceled(true);
            event.getPlayer().m_213846_(Component.m_237115_("mausschatty.tempmute.muted"));
        }
    }

    // Забаненный игрок отключается при входе
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isActive(bannedUntil, player.m_20148_())) {
            player.f_8906_.m_9942_(Component.m_237115_("mausschatty.tempban.banned"));
        }
    }
}
