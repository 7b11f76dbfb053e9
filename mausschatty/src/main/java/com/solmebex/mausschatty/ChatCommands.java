/*
 * Registers the mod's player and operator commands with Brigadier when Forge fires
 * RegisterCommandsEvent, and holds the nickname map that getPlayerDisplayName reads for every chat
 * line. /do, /w and /l share registerRadiusCommand: it wraps the greedy text, adds the sender's
 * display name and hands both to a ChatHandler method. /g and /loc set the sender's
 * PlayerChatMode, /nick fills the map, /roll sends a 1 to 6 result to the local radius, and
 * /mausschatty toggles ChatFilter or sets the join message. A command that needs text but is
 * called without it falls to an executes that sends a usage key and returns 0.
 */
package com.solmebex.mausschatty;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class ChatCommands {
    /**
     * Keyed by player UUID; a later /nick overwrites the entry, and nothing in this class removes
     * or saves one, so a nickname lasts only as long as this map does.
     */
    private static final Map<UUID, String> nicknames = new HashMap<>(); // uuid -> ник из /nick
    private static final Random RANDOM = new Random();

    // Ник из /nick, иначе имя игрока
    public static Component getPlayerDisplayName(ServerPlayer player) {
        // Without an entry the player's own name component is used, so chat shows a /nick
        // everywhere this method is called.
        String nick = nicknames.get(player.m_20148_());
        return nick != null ? Component.m_237113_(nick) : player.m_7755_();
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /do <действие>, /w <сообщение>, /l <сообщение>
        registerRadiusCommand(dispatcher, "do", "действие", ChatHandler::sendDoAction);
        registerRadiusCommand(dispatcher, "w", "сообщение", ChatHandler::sendWhisper);
        registerRadiusCommand(dispatcher, "l", "сообщение", ChatHandler::sendShout);

        // /g, /loc
        dispatcher.register(Commands.m_82127_("g").executes(ctx -> setChatMode(ctx.getSource(), true)));
        dispatcher.register(Commands.m_82127_("loc").executes(ctx -> setChatMode(ctx.getSource(), false)));

        // /nick <ник>
        dispatcher.register(Commands.m_82127_("nick")
                .then(Commands.m_82129_("ник", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // The greedy argument keeps spaces, so "/nick Рекс Бравый" stores both
                            // words as one nickname.
                            String nick = StringArgumentType.getString(ctx, "ник");
                            nicknames.put(ctx.getSource().m_81375_().m_20148_(), nick);
                            ctx.getSource().m_288197_(() -> Component.m_237110_("mausschatty.chat.nick_set", nick), false);
                            return 1;
                        }))
                .executes(ctx -> usage(ctx.getSource(), "mausschatty.chat.nick_usage"))
        );

        // /roll — кубик 1..6 для всех в локальном радиусе
        dispatcher.register(Commands.m_82127_("roll")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    // nextInt(6) gives 0..5, so adding 1 yields 1..6; the result is also returned
                    // as the command's value.
                    int roll = RANDOM.nextInt(6) + 1;
                    Component displayName = getPlayerDisplayName(player);
                    Component msg = Component.m_237110_("mausschatty.chat.roll", roll);
                    ChatHandler.sendLocalMessage(player, displayName, msg, MaussChattyConfig.getLocalRadius(), null);
                    return roll;
                })
        );

        // /mausschatty filter on|off, /mausschatty joinmessage <текст> — только для операторов
        dispatcher.register(Commands.m_82127_("mausschatty")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("filter")
                        .then(Commands.m_82127_("on").executes(ctx -> setFilter(ctx.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(ctx -> setFilter(ctx.getSource(), false)))
                        .executes(ctx -> usage(ctx.getSource(), "mausschatty.admin.usage")))
                .then(Commands.m_82127_("joinmessage")
                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // The text is stored exactly as typed; how placeholders in it
                                    // are filled is up to JoinLeaveAnnouncement.
                                    JoinLeaveAnnouncement.setJoinMessage(StringArgumentType.getString(ctx, "text"));
                                    ctx.getSource().m_288197_(() -> Component.m_237115_("mausschatty.admin.joinmessage_set"), false);
                                    return 1;
                                }))
                        .executes(ctx -> usage(ctx.getSource(), "mausschatty.admin.usage")))
                .executes(ctx -> usage(ctx.getSource(), "mausschatty.admin.usage"))
        );
    }

    /**
     * Shaped to fit ChatHandler.sendDoAction, sendWhisper and sendShout as method references, so
     * the three radius commands differ only in name, argument label and handler.
     */
    private interface RadiusMessage {
        void send(ServerPlayer sender, Component displayName, Component text);
    }

    private static void registerRadiusCommand(CommandDispatcher<CommandSourceStack> dispatcher, String name,
                                              String argument, RadiusMessage message) {
        dispatcher.register(Commands.m_82127_(name)
                .then(Commands.m_82129_(argument, StringArgumentType.greedyString())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String text = StringArgumentType.getString(ctx, argument);
                            // The display name comes from getPlayerDisplayName, so a nickname set
                            // with /nick shows in /do, /w and /l alike.
                            message.send(player, getPlayerDisplayName(player), Component.m_237113_(text));
                            return 1;
                        }))
                .executes(ctx -> usage(ctx.getSource(), "mausschatty.chat." + name + "_usage"))
        );
    }

    private static int setChatMode(CommandSourceStack source, boolean global) throws CommandSyntaxException {
        PlayerChatMode.setGlobal(source.m_81375_(), global);
        source.m_288197_(() -> Component.m_237115_(global ? "mausschatty.chat.mode_global" : "mausschatty.chat.mode_local"), false);
        return 1;
    }

    private static int setFilter(CommandSourceStack source, boolean enabled) {
        // The switch is server-wide: it changes filtering for every player, not just the sender.
        ChatFilter.setEnabled(enabled);
        source.m_288197_(() -> Component.m_237115_(enabled ? "mausschatty.admin.filter_on" : "mausschatty.admin.filter_off"), false);
        return 1;
    }

    /**
     * Returns 0 so the command counts as not completed, after replying with the given key.
     */
    private static int usage(CommandSourceStack source, String key) {
        source.m_81352_(Component.m_237115_(key));
        return 0;
    }
}
