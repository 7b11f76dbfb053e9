/*
 * Stores named warp points, each a block position plus a dimension id string, in a map persisted
 * as JSON under the "warps" key, saving after every change. teleportToWarp moves a player only to
 * a warp recorded in the player's current dimension.
 */
package com.solmebex.mausschatty;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public class WarpSystem {
    private static final Type WARP_MAP_TYPE = new TypeToken<HashMap<String, WarpData>>() {}.getType();
    private static Map<String, WarpData> warps = new HashMap<>();

    public static void load() {
        warps = JsonManager.loadData("warps", WARP_MAP_TYPE, new HashMap<>());
    }

    public static void save() {
        JsonManager.saveData("warps", warps);
    }

    public static void setWarp(String name, BlockPos pos, String dimension) {
        // A warp with the same name is overwritten.
        warps.put(name, new WarpData(pos, dimension));
        save();
    }

    public static boolean teleportToWarp(ServerPlayer player, String name) {
        WarpData warp = warps.get(name);
        if (warp == null) return false;

        // Only teleport within the player's current dimension
        if (!warp.dimension.equals(player.m_9236_().m_46472_().m_135782_().toString())) {
            // A dimension mismatch returns false just like an unknown name, so callers cannot tell
            // the two apart.
            return false;
        }

        player.m_6021_(warp.pos.m_123341_(), warp.pos.m_123342_(), warp.pos.m_123343_());
        return true;
    }

    public static boolean removeWarp(String name) {
        // save runs only when a warp was actually removed.
        if (warps.remove(name) != null) {
            save();
            return true;
        }
        return false;
    }

    public static Map<String, BlockPos> getAllWarps() {
        Map<String, BlockPos> result = new HashMap<>();
        // Copies positions into a new map without dimensions, so changes to the result leave
        // stored warps untouched.
        warps.forEach((name, data) -> result.put(name, data.pos));
        return result;
    }

    private static class WarpData {
        BlockPos pos;
        String dimension;

        WarpData(BlockPos pos, String dim) {
            this.pos = pos;
            this.dimension = dim;
        }
    }
}
