package com.solmebex.mausschatty;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class CommandHideHandler {
    
    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // Replace the vanilla help output with the mod's own command list
        if (event.getParseResults().getReader().getString().startsWith("help")) {
            // Cancelling keeps the vanilla command from running. The prefix match also catches any
            // command that starts with "help", such as "helpme"; the host hands the command over without its "/".
            event.setCanceled(true);
            String helpText = getFilteredHelp(event.getParseResults().getContext().getSource());
            event.getParseResults().getContext().getSource().m_288197_(() -> Component.m_237113_(helpText), false);
        }
    }
    
    private static String getFilteredHelp(CommandSourceStack source) {
        // The list is fixed text, so every source sees the same entries.
        StringBuilder help = new StringBuilder();
        // The "§" codes are Minecraft colour codes: §6 gold header, §e yellow command names, §7
        // grey descriptions.
        help.append("§6===== Помощь по командам =====\n");
        help.append("§e/help §7- Показать эту справку\n");
        help.append("§e/do <действие> §7- Совершить действие\n");
        help.append("§e/w <сообщение> §7- Шёпот\n");
        help.append("§e/l <сообщение> §7- Крик\n");
        help.append("§e/g §7- Глобальный чат\n");
        help.append("§e/loc §7- Локальный чат\n");
        help.append("§e/nick <ник> §7- Сменить ник\n");
        help.append("§e/roll §7- Бросить кубик\n");
        help.append("§e/mausschatty §7- Настройки мода (для операторов)\n");
        return help.toString();
    }
}
