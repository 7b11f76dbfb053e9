/*
 * Keeps per-player warning lists in memory, persisted as JSON under the "warns" key through
 * JsonManager, and escalates once a player reaches the limit. addWarn appends an entry, saves and
 * notifies the target; at the limit it calls executeAction, which applies the configured kick,
 * mute or ban and then clears that player's list. load replaces the whole map with the stored
 * data.
 */
package com.solmebex.mausschatty;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class WarnSystem {
    /**
     * TypeToken keeps the full generic type so Gson can rebuild UUID keys and WarnEntry lists.
     */
    private static final Type WARN_MAP_TYPE = new TypeToken<ConcurrentHashMap<UUID, List<WarnEntry>>>() {}.getType();
    private static Map<UUID, List<WarnEntry>> warns = new ConcurrentHashMap<>();
    private static int MAX_WARNS = 3;
    private static String ACTION_ON_MAX = "kick";

    public static void load() {
        warns = JsonManager.loadData("warns", WARN_MAP_TYPE, new ConcurrentHashMap<>());
    }

    public static void save() {
        JsonManager.saveData("warns", warns);
    }

    public static void addWarn(ServerPlayer target, String reason, ServerPlayer source) {
        UUID uuid = target.m_20148_();
        List<WarnEntry> list = warns.computeIfAbsent(uuid, k -> new ArrayList<>());
        list.add(new WarnEntry(reason, source.m_36316_().getName(), System.currentTimeMillis()));
        save();

        target.m_213846_(Component.m_237110_("mausschatty.warn.received", reason, list.size(), MAX_WARNS));
        // With MAX_WARNS at 3, warnings one and two only notify; the third makes size 3 >= 3 and
        // triggers the action.
        if (list.size() >= MAX_WARNS) {
            executeAction(target);
        }
    }

    private static void executeAction(ServerPlayer player) {
        switch (ACTION_ON_MAX.toLowerCase()) {
            case "kick" -> player.f_8906_.m_9942_(Component.m_237115_("mausschatty.warn.kick"));
            case "mute" -> {
                // 60 * 60 * 1000 = 3,600,000, one hour in milliseconds; the ban below uses 24
                // times that.
                TempMuteBanSystem.addTempMute(player.m_20148_(), 60 * 60 * 1000L);
                player.m_213846_(Component.m_237115_("mausschatty.warn.mute"));
            }
            case "ban" -> {
                TempMuteBanSystem.addTempBan(player.m_20148_(), 24 * 60 * 60 * 1000L);
                player.f_8906_.m_9942_(Component.m_237115_("mausschatty.warn.ban"));
            }
        }
        // Runs even when ACTION_ON_MAX matches no case, so the next warning counts from one again.
        clearWarns(player.m_20148_());
    }

    public static List<WarnEntry> getWarns(UUID uuid) {
        // Returns the stored list itself, or an immutable empty list for a player with no
        // warnings.
        return warns.getOrDefault(uuid, Collections.emptyList());
    }

    public static void clearWarns(UUID uuid) {
        warns.remove(uuid);
        save();
    }

    public static class WarnEntry {
        public String reason;
        public String source;
        public long time;

        public WarnEntry(String reason, String source, long time) {
            this.reason = reason;
            this.source = source;
            this.time = time;
        }
    }
}
