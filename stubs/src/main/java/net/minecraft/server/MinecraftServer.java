// Stand-in for Minecraft's dedicated server with Forge, not the real host: it loads the mods on the
// class path as Forge would and reads player actions from standard input, one a line (see README).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class MinecraftServer {
    public final Consumer<String> out;
    private final PlayerList playerList;
    private final Map<String, ServerLevel> levels = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<Method> handlers = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        PrintStream stdout = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        MinecraftServer server = new MinecraftServer(stdout::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!line.isBlank()) server.handle(line);
            } catch (RuntimeException e) {
                stdout.println("cannot do \"" + line + "\": " + e);
            }
        }
    }

    /** Finds the mods by their META-INF/mods.toml and loads them as Forge does. */
    public MinecraftServer(Consumer<String> out) throws Exception {
        this.out = out;
        playerList = new PlayerList(out);
        ClassLoader loader = MinecraftServer.class.getClassLoader();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            List<Path> classFiles;
            try (Stream<Path> files = Files.walk(root)) {
                classFiles = files.filter(file -> file.toString().endsWith(".class")).sorted().toList();
            }
            for (Path file : classFiles) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) {
                    // Reading fails for a mod without this file, which Forge does not require.
                    Path lang = root.resolve("assets/" + mod.value() + "/lang/en_us.json");
                    Component.LANGUAGE.putAll(new Gson().fromJson(Files.readString(lang), new TypeToken<Map<String, String>>() {}));
                    type.getConstructor().newInstance();
                }
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    for (Method method : type.getMethods()) {
                        if (method.isAnnotationPresent(SubscribeEvent.class)) handlers.add(method);
                    }
                }
            }
        }
        // Sorts by the enum's declared order, HIGHEST first; the sort is stable, so handlers of
        // equal priority keep the order in which they were found.
        handlers.sort(Comparator.comparing(method -> method.getAnnotation(SubscribeEvent.class).priority()));
        post(new RegisterCommandsEvent(dispatcher));
    }

    /** By priority, and to no handler after one cancels the event; true if canceled. */
    public boolean post(Event event) {
        for (Method handler : handlers) {
            // Stops at the first cancel, whereas Forge still calls handlers that ask to receive
            // canceled events.
            if (event.isCanceled()) break;
            if (!handler.getParameterTypes()[0].isInstance(event)) continue;
            try {
                // Handlers are called as static methods; an exception a handler throws comes out
                // as an IllegalStateException around its cause, which main reports for that input
                // line.
                handler.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        return event.isCanceled();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** One player action: a line of the input that the README describes. */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        ServerPlayer player = playerList.getPlayerByName(words[1]);
        switch (words[0]) {
            case "join" -> join(words[1], position(words), words.length > 5 ? words[5] : "minecraft:overworld");
            case "leave" -> leave(player);
            case "op" -> player.permissionLevel = 2;
            case "banstick" -> {
                CompoundTag tag = new CompoundTag();
                tag.putBoolean("IsBanStick", true);
                player.mainHand = new ItemStack(Items.f_42398_, tag);
            }
            case "move" -> {
                Vec3 from = player.m_20182_();
                player.f_19854_ = from.f_82479_;
                player.f_19855_ = from.f_82480_;
                player.f_19856_ = from.f_82481_;
                Vec3 to = position(words);
                player.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
                // One PlayerTickEvent per move, with no phase; Forge posts a START and an END
                // event every tick.
                post(new TickEvent.PlayerTickEvent(player));
                Vec3 at = player.m_20182_();
                out.accept(words[1] + " is at " + at.f_82479_ + " " + at.f_82480_ + " " + at.f_82481_);
            }
            case "hit" -> post(new AttackEntityEvent(player, playerList.getPlayerByName(words[2])));
            case "say" -> say(player, line.trim().split(" +", 3)[2]);
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    private static Vec3 position(String[] words) {
        return new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    private void join(String name, Vec3 position, String dimension) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        UserBanListEntry ban = playerList.m_11295_().get(profile);
        if (ban != null) {
            out.accept("[" + name + "] disconnected: banned: " + ban.getReason());
            return;
        }
        ServerLevel level = levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
        ServerPlayer player = new ServerPlayer(this, level, profile, position);
        playerList.players.add(player);
        post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player logs out; false if they weren't online. */
    public boolean leave(ServerPlayer player) {
        if (!playerList.players.remove(player)) return false;
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        return true;
    }

    /** Chat that no handler cancels goes to all; a command runs without its "/" after CommandEvent. */
    private void say(ServerPlayer player, String text) {
        if (!text.startsWith("/")) {
            if (!post(new ServerChatEvent(player, text))) {
                playerList.m_240416_(Component.m_237113_("<" + player.m_36316_().getName() + "> " + text), false);
            }
            return;
        }
        CommandSourceStack source = new CommandSourceStack(player);
        CommandEvent event = new CommandEvent(dispatcher.parse(text.substring(1), source));
        if (post(event)) return;
        try {
            dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }
}
