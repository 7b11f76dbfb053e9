/*
 * Stores named home positions per player together with a dimension string, capped at maxHomes (3)
 * per player and saved under "homes". setHome saves after each change, teleportToHome moves the
 * player only when the current dimension string matches the stored one, and getHomes hands out a
 * new name-to-position map. All lookups are by player UUID, and a player with no entry behaves as
 * having no homes.
 */
package com.solmebex.mausschatty;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public class HomeSystem {
    /**
     * The nested generic type must be spelled out through TypeToken so Gson can rebuild the inner
     * maps and HomeData values.
     */
    private static final Type HOME_MAP_TYPE = new TypeToken<ConcurrentHashMap<UUID, Map<String, HomeData>>>() {}.getType();
    private static Map<UUID, Map<String, HomeData>> homes = new ConcurrentHashMap<>();

    private static int maxHomes = 3;

    public static void load() {
        homes = JsonManager.loadData("homes", HOME_MAP_TYPE, new ConcurrentHashMap<>());
    }

    public static void save() {
        JsonManager.saveData("homes", homes);
    }

    public static void setHome(ServerPlayer player, String name, BlockPos pos) {
        // The player's map is created before the limit check, so a refused call still leaves an
        // empty entry behind, though it is not saved.
        Map<String, HomeData> playerHomes = homes.computeIfAbsent(player.m_20148_(), k -> new HashMap<>());
        // Overwriting an existing name is allowed at the cap: with homes a, b and c, setting a
        // again replaces it, while a new name d is dropped without any signal.
        if (playerHomes.size() >= maxHomes && !playerHomes.containsKey(name)) {
            return; // лимит исчерпан
        }
        // The dimension is stored as the string form of the player's current level key, the same
        // chain teleportToHome compares against.
        playerHomes.put(name, new HomeData(pos, player.m_9236_().m_46472_().m_135782_().toString()));
        save();
    }

    public static boolean teleportToHome(ServerPlayer player, String name) {
        Map<String, HomeData> playerHomes = homes.get(player.m_20148_());
        if (playerHomes == null) return false;
        HomeData home = playerHomes.get(name);
        if (home == null) return false;
        // Homes in another dimension return false, the same as a missing home, so callers cannot
        // tell the two cases apart.
        if (!home.dimension.equals(player.m_9236_().m_46472_().m_135782_().toString())) {
            return false; // нельзя телепортироваться между мирами
        }
        player.m_6021_(home.pos.m_123341_(), home.pos.m_123342_(), home.pos.m_123343_());
        return true;
    }

    public static boolean removeHome(UUID playerId, String name) {
        Map<String, HomeData> playerHomes = homes.get(playerId);
        if (playerHomes == null) return false;
        // The file is written only when a home was actually removed.
        if (playerHomes.remove(name) != null) {
            save();
            return true;
        }
        return false;
    }

    public static Map<String, BlockPos> getHomes(UUID playerId) {
        Map<String, HomeData> playerHomes = homes.get(playerId);
        if (playerHomes == null) return Collections.emptyMap();
        // A new map is built, so callers changing the result do not alter the stored homes.
        Map<String, BlockPos> result = new HashMap<>();
        playerHomes.forEach((name, data) -> result.put(name, data.pos));
        return result;
    }

    public static boolean hasHome(UUID playerId, String name) {
        Map<String, HomeData> playerHomes = homes.get(playerId);
        return playerHomes != null && playerHomes.containsKey(name);
    }

    public static int getMaxHomes() {
        return maxHomes;
    }

    // Внутренний класс для хранения информации о доме
    private static class HomeData {
        BlockPos pos;
        String dimension;
        HomeData(BlockPos pos, String dim) {
            this.pos = pos;
            this.dimension = dim;
        }
    }
}
