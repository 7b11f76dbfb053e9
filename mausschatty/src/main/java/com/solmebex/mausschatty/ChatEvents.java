/*
 * Intercepts every server chat message, censors it with ChatFilter and reroutes it. Players who
 * are not logged in are blocked with a notice. A leading "!" or global chat mode sends the text to
 * all players, and otherwise ChatHandler delivers it to players within the configured local
 * radius. The default chat message is cancelled on every path except an empty message from a
 * logged-in player.
 */
package com.solmebex.mausschatty;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class ChatEvents {

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        // Trimming and filtering happen before the "!" check, so the prefix is tested on the
        // censored, trimmed text.
        String originalMessage = ChatFilter.filterMessage(event.getRawText().trim());

        // Требование авторизации
        if (!AuthSystem.isLoggedIn(player)) {
            event.setCanceled(true);
            player.m_213846_(Component.m_237115_("mausschatty.chat.cannot_say"));
            return;
        }
        // An empty message is left uncancelled, so default chat handling still receives it.
        if (originalMessage.isEmpty()) return;

        // Отменяем стандартное сообщение
        event.setCanceled(true);

        // Поддержка !глобальный чат
        if (originalMessage.startsWith("!")) {
            // "! hello" becomes "hello"; a lone "!" ends up empty and is dropped after the event
            // is already cancelled.
            String message = originalMessage.substring(1).trim();
            if (message.isEmpty()) return;
            sendGlobalMessage(player, message);
            return;
        }

        // Учитываем ваш ник или никнейм, если задан!
        Component displayName = ChatCommands.getPlayerDisplayName(player);

        // Глобальный режим?
        if (PlayerChatMode.isGlobal(player)) {
            sendGlobalMessage(player, originalMessage);
        } else {
            // Локальный радиус-чат (RadiusChat)
            sendLocalMessage(player, displayName, originalMessage);
        }
    }

    // Отправка сообщения в глобальный чат (всем игрокам)
    private static void sendGlobalMessage(ServerPlayer player, String message) {
        Component displayName = ChatCommands.getPlayerDisplayName(player);
        Component fullMsg = Component.m_237110_("mausschatty.chat.global_format", displayName, message);
        player.m_20194_().m_6846_().m_240416_(fullMsg, false);
    }

    // Отправка сообщения в локальный чат
    private static void sendLocalMessage(ServerPlayer player, Component displayName, String message) {
        // The text becomes a literal component, with no formatting parsed from it.
        Component chatMsg = Component.m_237113_(message);
        // Отослать сообщение игроку и всем в радиусе
        int heard = ChatHandler.sendLocalMessage(player, displayName, chatMsg, MaussChattyConfig.getLocalRadius(), null);
        // heard counts only players other than the sender, so an empty area triggers no_one_heard
        // even though the sender saw their own line.
        if (heard == 0) {
            player.m_213846_(Component.m_237115_("mausschatty.chat.no_one_heard"));
        }
    }
}
