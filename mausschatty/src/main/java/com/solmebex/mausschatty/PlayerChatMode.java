package com.solmebex.mausschatty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerChatMode {
    private static final Map<UUID, Boolean> globalPlayers = new HashMap<>(); // player -> isGlobal

    // Глобальный ли чат у игрока (по умолчанию локальный)
    public static boolean isGlobal(ServerPlayer player) {
        return globalPlayers.getOrDefault(player.m_20148_(), false);
    }

    // Переключение /g и /loc
    public static void setGlobal(ServerPlayer player, boolean global) {
        globalPlayers.put(player.m_20148_(), global);
    }
}
