/*
 * Keeps authentication state keyed by player UUID: a persisted map from UUID to a salted PBKDF2
 * hash, plus in-memory logged-in and frozen maps. Commands drive registerPlayer, loginPlayer,
 * logoutPlayer and changePassword, while the event handlers freeze every joining player, reset the
 * position of frozen players each tick, and log players out on disconnect. load() replaces the
 * accounts map outright, so any registration made before it runs is lost. The session maps are
 * never saved, so after a restart every player starts logged out.
 */
package com.solmebex.mausschatty;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mausschatty")
public class AuthSystem {
    /**
     * Gson needs this TypeToken-derived Type to rebuild a HashMap with UUID keys; a raw class
     * literal would lose the generic arguments.
     */
    private static final Type ACCOUNTS_TYPE = new TypeToken<HashMap<UUID, String>>() {}.getType();
    /**
     * Not final because load() swaps in the map read from storage; each value has the form
     * base64(salt):base64(derived key).
     */
    private static Map<UUID, String> registeredPlayers = new HashMap<>(); // uuid -> salt:password hash
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Only true is ever stored; logout removes the key, and a missing key reads as false.
     */
    private static final Map<UUID, Boolean> loggedInPlayers = new HashMap<>();  // player -> isLoggedIn
    /**
     * Join and logout put true; register, login and unfreezePlayer remove the entry.
     */
    private static final Map<UUID, Boolean> frozenPlayers = new HashMap<>();    // player -> isFrozen

    public static void load() {
        // Reads data key "accounts", with an empty HashMap as the fallback.
        registeredPlayers = JsonManager.loadData("accounts", ACCOUNTS_TYPE, new HashMap<>());
    }

    private static void save() {
        JsonManager.saveData("accounts", registeredPlayers);
    }

    // Проверка, зарегистрирован ли игрок
    public static boolean isRegistered(ServerPlayer player) {
        return registeredPlayers.containsKey(player.m_20148_());
    }

    // Проверка, залогинен ли игрок
    public static boolean isLoggedIn(ServerPlayer player) {
        return loggedInPlayers.getOrDefault(player.m_20148_(), false);
    }

    // Проверка, заморожен ли игрок
    public static boolean isFrozen(ServerPlayer player) {
        return frozenPlayers.getOrDefault(player.m_20148_(), false);
    }

    // Регистрация
    public static boolean registerPlayer(ServerPlayer player, String password) {
        // A duplicate registration is refused without touching the stored hash.
        if (isRegistered(player)) return false;
        registeredPlayers.put(player.m_20148_(), hashPassword(password));
        // Each registration writes the whole accounts map through JsonManager.
        save();
        // Registration logs the player in at once, so no separate /login is needed afterwards.
        loggedInPlayers.put(player.m_20148_(), true);
        frozenPlayers.remove(player.m_20148_());
        return true;
    }

    // Логин
    public static boolean loginPlayer(ServerPlayer player, String password) {
        if (!isRegistered(player)) return false;
        String stored = registeredPlayers.get(player.m_20148_());
        if (verifyPassword(password, stored)) {
            loggedInPlayers.put(player.m_20148_(), true);
            frozenPlayers.remove(player.m_20148_());
            return true;
        }
        return false;
    }

    // Логаут
    public static void logoutPlayer(ServerPlayer player) {
        // Logging out also freezes the player, so someone who runs /logout stays held in place
        // until the next successful login.
        loggedInPlayers.remove(player.m_20148_());
        frozenPlayers.put(player.m_20148_(), true);
    }

    // Смена пароля
    public static void changePassword(ServerPlayer player, String newPassword) {
        // An unregistered player is ignored without any signal to the caller.
        if (isRegistered(player)) {
            registeredPlayers.put(player.m_20148_(), hashPassword(newPassword));
            save();
        }
    }

    private static String hashPassword(String password) {
        // 16 random bytes from SecureRandom give each stored hash its own salt, so two players
        // with the same password get different records.
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        // A 16-byte salt encodes to 24 base64 chars and the 32-byte key to 44, giving a 69-char
        // record; the standard base64 alphabet has no colon, so the first colon always splits the
        // two parts.
        return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(derive(password, salt));
    }

    private static boolean verifyPassword(String password, String stored) {
        int sep = stored.indexOf(':');
        // A record without a colon fails verification instead of being parsed.
        if (sep < 0) return false;
        // Invalid base64 in a stored record makes decode throw IllegalArgumentException out of
        // loginPlayer.
        byte[] salt = Base64.getDecoder().decode(stored.substring(0, sep));
        byte[] expected = Base64.getDecoder().decode(stored.substring(sep + 1));
        // MessageDigest.isEqual compares the arrays in time that does not depend on where they
        // first differ.
        return MessageDigest.isEqual(expected, derive(password, salt));
    }

    private static byte[] derive(String password, byte[] salt) {
        try {
            // 120000 iterations of PBKDF2-HMAC-SHA256 produce 256 bits (32 bytes); verification
            // re-derives with these same constants, so changing either makes every stored hash
            // fail to match.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 120000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked; it occurs only if the JVM lacks the
            // algorithm.
            throw new IllegalStateException(e);
        }
    }

    // Разморозка после успешной авторизации
    public static void unfreezePlayer(ServerPlayer player) {
        // Removes the frozen flag and always sends the unfrozen message, even when the flag was
        // already gone.
        frozenPlayers.remove(player.m_20148_());
        player.m_213846_(Component.m_237115_("mausschatty.auth.unfrozen"));
    }

    // Событие присоединения — замораживаем игрока и просим авторизоваться
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Every joining player is frozen, registered or not, until /register or /login
            // succeeds.
            frozenPlayers.put(player.m_20148_(), true);
            if (isRegistered(player)) {
                player.m_213846_(Component.m_237115_("mausschatty.auth.join_welcome_login"));
            } else {
                player.m_213846_(Component.m_237115_("mausschatty.auth.join_welcome_reg"));
            }
        }
    }

    // Замороженный игрок, сдвинувшийся за тик, возвращается на место
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Any distance above zero from the point built from f_19854_, f_19855_ and f_19856_
        // triggers the reset, so even a tiny shift sends a frozen player back to those
        // coordinates.
        if (event.player instanceof ServerPlayer player && isFrozen(player)
                && player.m_20238_(new Vec3(player.f_19854_, player.f_19855_, player.f_19856_)) > 0) {
            player.m_6021_(player.f_19854_, player.f_19855_, player.f_19856_);
        }
    }

    // Событие выхода — сбрасываем сессию
    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A disconnect goes through logoutPlayer, leaving a frozen entry that the next join
            // sets again anyway.
            logoutPlayer(player);
        }
    }
}
