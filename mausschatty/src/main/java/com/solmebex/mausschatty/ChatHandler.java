/*
 * Delivers a component to every player in the sender's level who is within a radius, and returns
 * how many of them are not the sender. The /do, whisper, shout and narrate helpers wrap their text
 * in a format key, take a radius from MaussChattyConfig, and pass a null displayName so
 * sendLocalMessage sends the preformatted text unchanged. Each helper tells the sender when no one
 * else heard.
 */
package com.solmebex.mausschatty;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ChatHandler {

    // Локальное сообщение с фильтрацией; displayName == null — сообщение уже оформлено
    public static int sendLocalMessage(ServerPlayer sender, Component displayName, Component message, double radius, Predicate<Player> filter) {
        int heard = 0;
        // Only players listed by the sender's own level are checked, so players in other levels
        // never hear it, whatever the radius.
        ServerLevel level = sender.m_284548_();
        Vec3 senderPos = sender.m_20182_();

        // The sender is at distance zero and so receives the message too unless the filter rejects
        // them.
        for (ServerPlayer player : level.m_6907_()) {
            double distanceSq = player.m_20238_(senderPos);
            if (distanceSq <= radius * radius && (filter == null || filter.test(player))) {
                Component fullMessage = displayName == null ? message : Component.m_237110_("mausschatty.chat.local_format", displayName, message);
                player.m_213846_(fullMessage);
                // A reference comparison keeps the sender out of the count.
                if (player != sender) heard++;
            }
        }
        return heard;
    }

    // Действие /do в радиусе
    public static void sendDoAction(ServerPlayer sender, Component displayName, Component action) {
        double radius = MaussChattyConfig.getDoRadius();
        Component msg = Component.m_237110_("mausschatty.chat.do_format", displayName, action);
        int heard = sendLocalMessage(sender, null, msg, radius, null);
        // no_one_heard goes only to the sender, and only when no other player was in range.
        if (heard == 0 && sender != null) {
            sender.m_213846_(Component.m_237115_("mausschatty.chat.no_one_heard"));
        }
    }

    // Аналогично для whisper, shout, narrate
    public static void sendWhisper(ServerPlayer sender, Component displayName, Component msg) {
        // Whisper and shout differ only in their format key and the configured radius.
        double radius = MaussChattyConfig.getWhisperRadius();
        Component full = Component.m_237110_("mausschatty.chat.whisper_format", displayName, msg);
        int heard = sendLocalMessage(sender, null, full, radius, null);
        if (heard == 0 && sender != null) {
            sender.m_213846_(Component.m_237115_("mausschatty.chat.no_one_heard"));
        }
    }

    public static void sendShout(ServerPlayer sender, Component displayName, Component msg) {
        double radius = MaussChattyConfig.getShoutRadius();
        Component full = Component.m_237110_("mausschatty.chat.shout_format", displayName, msg);
        int heard = sendLocalMessage(sender, null, full, radius, null);
        if (heard == 0 && sender != null) {
            sender.m_213846_(Component.m_237115_("mausschatty.chat.no_one_heard"));
        }
    }

    public static void sendNarrate(ServerPlayer sender, Component targetDisplayName, Component action) {
        // Narrate reuses the /do radius rather than a setting of its own.
        double radius = MaussChattyConfig.getDoRadius();
        Component msg = Component.m_237110_("mausschatty.chat.narrate_format", targetDisplayName, action);
        int heard = sendLocalMessage(sender, null, msg, radius, null);
        if (heard == 0 && sender != null) {
            sender.m_213846_(Component.m_237115_("mausschatty.chat.no_one_heard"));
        }
    }
}
