/*
 * Registers four player commands, register, login, logout and changepassword, when Forge fires
 * RegisterCommandsEvent; each is a thin front end over the static session and account state in
 * AuthSystem. Every handler takes the ServerPlayer from the command source, checks AuthSystem
 * state in a fixed order, and only then calls one AuthSystem mutator. A return of 1 means the
 * command took effect and 0 means it was rejected. After a successful register or login the
 * handler calls unfreezePlayer, so the player stops being pulled back each tick.
 */
package com.solmebex.mausschatty;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class AuthCommands {

    /**
     * Each dispatcher.register call below builds one literal root with an optional single-word
     * argument and its own usage fallback.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /register <password>
        dispatcher.register(Commands.m_82127_("register")
                .then(Commands.m_82129_("password", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String password = StringArgumentType.getString(ctx, "password");
                            // The already-registered check comes before the length check, so a
                            // registered player gets already_registered even when the password is
                            // too short.
                            if (AuthSystem.isRegistered(player)) {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.already_registered"));
                                return 0;
                            }
                            // The minimum is four Java chars: "abc" (3) is rejected and "abcd" (4)
                            // passes.
                            if (password.length() < 4) {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.password_too_short"));
                                return 0;
                            }
                            // registerPlayer stores a fresh salted hash, saves it, marks the
                            // player logged in and clears the frozen flag; it returns false only
                            // when the UUID is already registered.
                            if (AuthSystem.registerPlayer(player, password)) {
                                // Called even though registerPlayer already cleared the frozen
                                // flag, because unfreezePlayer also sends the unfrozen message.
                                AuthSystem.unfreezePlayer(player);
                                ctx.getSource().m_288197_(() -> Component.m_237115_("mausschatty.auth.register_success"), false);
                                return 1;
                            } else {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.register_failed"));
                                return 0;
                            }
                        }))
                .executes(ctx -> {
                    ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.register_usage"));
                    return 0;
                })
        );

        // /login <password>
        dispatcher.register(Commands.m_82127_("login")
                .then(Commands.m_82129_("password", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String password = StringArgumentType.getString(ctx, "password");
                            // The logged-in check runs first, so an active session gets
                            // already_logged_in regardless of the password; the next check keeps
                            // loginPlayer from ever seeing an unknown UUID.
                            if (AuthSystem.isLoggedIn(player)) {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.already_logged_in"));
                                return 0;
                            }
                            if (!AuthSystem.isRegistered(player)) {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.not_registered"));
                                return 0;
                            }
                            // loginPlayer re-derives the hash from the stored salt; on a wrong
                            // password the login and frozen state stay as they were.
                            if (AuthSystem.loginPlayer(player, password)) {
                                AuthSystem.unfreezePlayer(player);
                                ctx.getSource().m_288197_(() -> Component.m_237115_("mausschatty.auth.login_success"), false);
                                return 1;
                            } else {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.wrong_password"));
                                return 0;
                            }
                        }))
                .executes(ctx -> {
                    ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.login_usage"));
                    return 0;
                })
        );

        // /logout
        dispatcher.register(Commands.m_82127_("logout")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    // Only an active session can log out; logoutPlayer also sets the frozen flag.
                    if (!AuthSystem.isLoggedIn(player)) {
                        ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.not_logged_in"));
                        return 0;
                    }
                    // Session state is cleared before the player is sent the logout key, so by
                    // then they already count as logged out and frozen.
                    AuthSystem.logoutPlayer(player);
                    player.f_8906_.m_9942_(Component.m_237115_("mausschatty.auth.logout_success"));
                    return 1;
                })
        );

        // /changepassword <newpassword>
        dispatcher.register(Commands.m_82127_("changepassword")
                .then(Commands.m_82129_("newpassword", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String newPassword = StringArgumentType.getString(ctx, "newpassword");
                            // The only gate is a logged-in session; the current password is not
                            // asked for.
                            if (!AuthSystem.isLoggedIn(player)) {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.login_first"));
                                return 0;
                            }
                            // Same four-char minimum as /register.
                            if (newPassword.length() < 4) {
                                ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.password_too_short"));
                                return 0;
                            }
                            // changePassword generates a new salt and saves the accounts map; it
                            // returns nothing, so success is reported once the checks above pass.
                            AuthSystem.changePassword(player, newPassword);
                            ctx.getSource().m_288197_(() -> Component.m_237115_("mausschatty.auth.password_changed"), false);
                            return 1;
                        }))
                .executes(ctx -> {
                    ctx.getSource().m_81352_(Component.m_237115_("mausschatty.auth.change_usage"));
                    return 0;
                })
        );
    }
}
