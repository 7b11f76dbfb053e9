/*
 * Broadcasts an optional join message to the whole server when a player logs in, with %player%
 * replaced by the player's name string. The text is saved under "joinmessage", and while it is
 * null or empty nothing is broadcast; only login events are handled.
 */
package com.solmebex.mausschatty;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class JoinLeaveAnnouncement {
    private static String joinMessage = null;

    public static void load() {
        // Defaults to null when no stored value exists, so nothing is announced until one is set.
        joinMessage = JsonManager.loadData("joinmessage", String.class, null);
    }

    public static void save() {
        JsonManager.saveData("joinmessage", joinMessage);
    }

    // Установить фразу входа
    public static void setJoinMessage(String message) {
        // The new text is saved at once, so it survives a restart.
        joinMessage = message;
        save();
    }

    // Получить фразу
    public static String getJoinMessage() {
        return joinMessage;
    }

    // Событие входа на сервер
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (joinMessage != null && !joinMessage.isEmpty()) {
                // replace swaps every occurrence: with name Mia, "Hi %player%, %player%!" becomes
                // "Hi Mia, Mia!".
                String formatted = joinMessage.replace("%player%", player.m_7755_().getString());
                player.m_20194_().m_6846_().m_240416_(Component.m_237113_(formatted), false);
            }
        }
    }
}
