/*
 * Drives the mod end to end through a MinecraftServer that takes text lines such as "join Ann 0 64
 * 0", "say Ann /register pass1", "move", "hit", "op" and "leave", and passes every line it emits
 * to out as "[recipient] text". Expected lines are rendered from translation keys with the same
 * Component call the mod uses, so tests compare final text. clearData empties config once per
 * class, so saved files and static mod state carry over between tests, which each use their own
 * player names. restartUndoing checks persistence: make a change that saves, roll back only the
 * JSON file, restart, then assert the change is gone.
 */
package com.solmebex.mausschatty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Starts the mod on the stand-in server as it starts for a person, and plays it as players would. */
class MaussChattyTest {
    /**
     * Collects every emitted line; play clears it first, while tests that call mod methods
     * directly read it as it stands.
     */
    private final List<String> out = new ArrayList<>();
    private MinecraftServer server;

    @BeforeAll
    static void clearData() throws Exception {
        Path data = Path.of("config");
        // Files.walk throws on a missing start, so a run with no config folder simply skips
        // clearing.
        if (!Files.exists(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            // Reverse order puts children before their folders, which matters because deleting a
            // folder fails while it still has entries.
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
    }

    /** A start, as a server restart: the mod loads its data from disk again. */
    @BeforeEach
    void start() throws Exception {
        server = new MinecraftServer(out::add);
    }

    /** Undoes the change on disk only, then restarts: what comes back, the start read from disk. */
    private void restartUndoing(String name, Runnable change) throws Exception {
        Path file = Path.of("config", "mausschatty", name + ".json");
        String saved = Files.readString(file);
        // The change has to save the file itself, directly or through a command; the old content
        // is then written back, so after start only disk state can restore the value.
        change.run();
        Files.writeString(file, saved);
        start();
    }

    private List<String> play(String... lines) {
        out.clear();
        for (String line : lines) server.handle(line);
        // Returns a copy, so the next play's clear does not empty a list a test still holds.
        return new ArrayList<>(out);
    }

    private ServerPlayer player(String name) {
        // Gives null once the player has logged out or been disconnected, as the auth and ban
        // tests assert.
        return server.m_6846_().getPlayerByName(name);
    }

    private static String text(String key, Object... args) {
        return Component.m_237110_("mausschatty." + key, args).getString();
    }

    private static String heard(String name, String key, Object... args) {
        // Adds the recipient as the server writes it, e.g. heard("Ann", "auth.login_success") is
        // "[Ann] " followed by that text.
        return "[" + name + "] " + text(key, args);
    }

    private void hears(String action, String name, String key, Object... args) {
        assertHeard(play(action), heard(name, key, args));
    }

    private static void assertHeard(List<String> lines, String... expected) {
        // Checks containment only, so extra or reordered lines still pass; tests that need exact
        // counts use Collections.frequency or assertEquals.
        for (String line : expected) assertTrue(lines.contains(line), () -> line + " not in " + lines);
    }

    private static void assertNoneTo(String name, List<String> lines) {
        // A player counts as reached when any line starts with their "[name]" prefix.
        assertFalse(lines.stream().anyMatch(line -> line.startsWith("[" + name + "]")), lines::toString);
    }

    private static void assertAt(ServerPlayer player, double x, double y, double z) {
        Vec3 pos = player.m_20182_();
        // Comparing lists prints all three coordinates on failure; exact double equality works
        // here because every position is set from whole numbers.
        assertEquals(List.of(x, y, z), List.of(pos.f_82479_, pos.f_82480_, pos.f_82481_));
    }

    @Test
    void authCommandsAndTheirRefusals() throws Exception {
        play("join Ann 0 64 0");
        // Each refusal is tried before the state that would allow it: login and changepassword
        // before registering, a second register, login while already logged in.
        hears("say Ann /login pass1", "Ann", "auth.not_registered");
        hears("say Ann /register", "Ann", "auth.register_usage");
        hears("say Ann /register abc", "Ann", "auth.password_too_short");
        hears("say Ann /changepassword pass2", "Ann", "auth.login_first");
        hears("say Ann /logout", "Ann", "auth.not_logged_in");
        hears("say Ann /register pass1", "Ann", "auth.register_success");
        hears("say Ann /register pass1", "Ann", "auth.already_registered");
        hears("say Ann /login pass1", "Ann", "auth.already_logged_in");
        hears("say Ann /changepassword pass2", "Ann", "auth.password_changed");
        // Logout disconnects the player, so the reply arrives as a disconnect line and the player
        // is no longer found.
        assertHeard(play("say Ann /logout"), "[Ann] disconnected: " + text("auth.logout_success"));
        assertNull(player("Ann"));
        // pass1 now fails, which shows changepassword replaced the stored password.
        assertHeard(play("join Ann 0 64 0", "say Ann /login pass1"), heard("Ann", "auth.wrong_password"));
        hears("say Ann /login pass2", "Ann", "auth.login_success");

        // pass3 is saved and then rolled back on disk; logging in with pass2 after the restart
        // shows accounts are read from the file.
        restartUndoing("accounts", () -> play("say Ann /changepassword pass3", "leave Ann"));
        assertHeard(play("join Ann 0 64 0", "say Ann /login pass2"), heard("Ann", "auth.login_success"));
    }

    @Test
    void joinFreezesUntilLoginAndLeavingLogsOut() {
        // An unauthenticated player cannot move: after the move line Fay is still at 0 64 0.
        assertHeard(play("join Fay 0 64 0", "move Fay 10 64 0"), heard("Fay", "auth.join_welcome_reg"));
        assertAt(player("Fay"), 0, 64, 0);
        // Registering also unfreezes, so the same move now reaches x 10.
        assertHeard(play("say Fay /register pass1", "move Fay 10 64 0"), heard("Fay", "auth.unfrozen"));
        assertAt(player("Fay"), 10, 64, 0);

        play("say Fay /logout", "join Fay 0 64 0", "move Fay 5 64 0");
        assertAt(player("Fay"), 0, 64, 0);
        play("say Fay /login pass1", "move Fay 5 64 0");
        assertAt(player("Fay"), 5, 64, 0);

        // Leaving ends the session, so after rejoining, plain chat is refused until login.
        assertHeard(play("leave Fay", "join Fay 0 64 0", "say Fay hi"), heard("Fay", "chat.cannot_say"));
    }

    @Test
    void chatIsLocalUnlessGlobalAndFiltered() {
        // Dan is 20 blocks from Cat, inside the 30-block local radius; Eve at 100 blocks is
        // outside it.
        play("join Cat 0 64 0", "join Dan 20 64 0", "join Eve 100 64 0");
        hears("say Cat hello", "Cat", "chat.cannot_say");
        play("say Cat /register pass1");

        List<String> local = play("say Cat hello");
        // An exact count of 1 also catches a line delivered twice to the same player.
        assertEquals(1, Collections.frequency(local, "[Dan] Cat: hello"));
        assertEquals(1, Collections.frequency(local, "[Cat] Cat: hello"));
        assertNoneTo("Eve", local);

        // A leading ! sends a single message globally without changing the mode, and the ! is
        // dropped from the text.
        hears("say Cat !all", "Eve", "chat.global_format", "Cat", "all");
        assertHeard(play("say Cat /g", "say Cat one"), heard("Eve", "chat.global_format", "Cat", "one"));
        // After /loc the mode is local again, so Eve hears nothing.
        assertNoneTo("Eve", play("say Cat /loc", "say Cat two"));

        // Filtering is on at this point and masks badword1 as ***.
        assertHeard(play("say Cat badword1 here"), "[Dan] Cat: *** here");
        play("op Cat", "say Cat /mausschatty filter off");
        assertHeard(play("say Cat badword1 here"), "[Dan] Cat: badword1 here");
        // The filter switch is server-wide static state, so it is turned back on for the tests
        // that follow.
        play("say Cat /mausschatty filter on");
    }

    @Test
    void radiusCommandsNickAndRoll() {
        // Distances from Rex: Ned 3 (inside whisper 5), Mid 20 (inside /do 30, outside 5), Far 50
        // (inside shout 60, outside 30); Solo at 900 has nobody near.
        play("join Rex 0 64 0", "join Ned 3 64 0", "join Mid 20 64 0", "join Far 50 64 0", "join Solo 900 64 0");
        List<String> whisper = play("say Rex /w psst");
        assertHeard(whisper, "[Ned] " + text("chat.whisper_format", "Rex", "psst"));
        assertNoneTo("Mid", whisper);
        List<String> action = play("say Rex /do waves");
        assertHeard(action, "[Mid] " + text("chat.do_format", "Rex", "waves"));
        assertNoneTo("Far", action);
        assertHeard(play("say Rex /l hey"), "[Far] " + text("chat.shout_format", "Rex", "hey"));
        // With no one within 5 blocks, Solo gets the no_one_heard reply.
        hears("say Solo /w psst", "Solo", "chat.no_one_heard");
        // /do without text falls to the usage fallback.
        hears("say Rex /do", "Rex", "chat.do_usage");

        // The nickname keeps its space and replaces Rex's name in later radius messages.
        assertHeard(play("say Rex /nick Рекс Бравый", "say Rex /l hey"),
                "[Far] " + text("chat.shout_format", "Рекс Бравый", "hey"));

        // The roll is random, so any value 1..6 heard by Mid, 17 blocks from Ned and inside the
        // local radius, passes.
        List<String> roll = play("say Ned /roll");
        assertTrue(IntStream.rangeClosed(1, 6).anyMatch(n ->
                roll.contains("[Mid] Ned: " + text("chat.roll", n))), roll::toString);
    }

    @Test
    void helpSettingsForOperatorsAndJoinMessage() throws Exception {
        play("join Ola 0 64 0", "join Pip 5 64 0");
        assertTrue(play("say Pip /help").get(0).startsWith("[Pip] §6===== Помощь по командам"));
        List<String> refused = play("say Pip /mausschatty joinmessage hi");
        // Pip is not an operator, so the /mausschatty root is not offered and the command is
        // unknown.
        assertTrue(refused.get(0).startsWith("[Pip] Unknown or incomplete command"), refused::toString);
        assertHeard(play("op Ola", "say Ola /mausschatty"), heard("Ola", "admin.usage"));
        assertHeard(play("say Ola /mausschatty joinmessage Welcome, %player%!"),
                heard("Ola", "admin.joinmessage_set"));

        // Clearing the message in memory and restoring the file shows the restarted server takes
        // the join message from joinmessage.json.
        restartUndoing("joinmessage", () -> JoinLeaveAnnouncement.setJoinMessage(null));
        // %player% is filled with the joining player's name, and both online players see it.
        assertHeard(play("join Ola 0 64 0", "join Pip 5 64 0"), "[Ola] Welcome, Pip!", "[Pip] Welcome, Pip!");
    }

    @Test
    void banStickBansKicksAndTells() {
        play("join Bea 0 64 0", "join Ben 1 64 0", "join Cid 2 64 0", "banstick Bea");
        String reason = text("banstick.disconnect");
        // Before Bea is an operator, her hit produces no output at all.
        assertEquals(List.of(), play("hit Bea Ben"));
        // One hit yields a ban log line, Ben's disconnect and a broadcast to Cid.
        assertHeard(play("op Bea", "hit Bea Ben"), "[ban] Ben by Bea: " + reason, "[Ben] disconnected: " + reason,
                heard("Cid", "banstick.broadcast", "Ben", "Bea"));
        // Rejoining is refused with the ban reason after "banned: ".
        assertHeard(play("join Ben 1 64 0"), "[Ben] disconnected: banned: " + reason);
        assertNull(player("Ben"));

        player("Cid").mainHand = new ItemStack(Items.f_42398_, null);
        // Cid, not an operator and holding this item, hits Bea with no effect and no output.
        assertEquals(List.of(), play("hit Cid Bea"));
    }

    @Test
    void thirdWarnKicksAndClears() {
        play("join Wes 0 64 0", "join Wil 1 64 0");
        ServerPlayer wes = player("Wes");
        WarnSystem.addWarn(wes, "spam", player("Wil"));
        WarnSystem.addWarn(wes, "spam", player("Wil"));
        assertEquals(2, WarnSystem.getWarns(wes.m_20148_()).size());
        // The notice reports 2 warns out of a limit of 3.
        assertHeard(out, heard("Wes", "warn.received", "spam", 2, 3));
        WarnSystem.addWarn(wes, "spam", player("Wil"));
        assertHeard(out, "[Wes] disconnected: " + text("warn.kick"));
        // The third warn kicks Wes and empties his list, so counting starts over from zero.
        assertTrue(WarnSystem.getWarns(wes.m_20148_()).isEmpty());
    }

    @Test
    void homesUpToThreePerDimensionKeptOnDisk() throws Exception {
        play("join Hal 0 64 0");
        for (String name : List.of("a", "b", "c", "d")) HomeSystem.setHome(player("Hal"), name, new BlockPos(1, 2, 3));
        // All four names target one spot, but only three are kept in this dimension, so "d" is not
        // stored.
        assertFalse(HomeSystem.hasHome(player("Hal").m_20148_(), "d"));

        // Removing "a" is rolled back on disk, so after the restart home "a" exists again.
        restartUndoing("homes", () -> HomeSystem.removeHome(player("Hal").m_20148_(), "a"));
        play("join Hal 0 64 0");
        assertTrue(HomeSystem.teleportToHome(player("Hal"), "a"));
        assertAt(player("Hal"), 1, 2, 3);
        assertTrue(HomeSystem.removeHome(player("Hal").m_20148_(), "a"));
        assertFalse(HomeSystem.teleportToHome(player("Hal"), "a"));

        play("leave Hal", "join Hal 0 64 0 minecraft:the_nether");
        // Homes are per dimension: "b" was set before this nether join, so the teleport fails and
        // Hal stays at 0 64 0.
        assertFalse(HomeSystem.teleportToHome(player("Hal"), "b"));
        assertAt(player("Hal"), 0, 64, 0);
    }

    @Test
    void warpsOverwriteTeleportRemoveKeptOnDisk() throws Exception {
        WarpSystem.setWarp("market", new BlockPos(1, 2, 3), "minecraft:overworld");
        // Setting the same name again overwrites the warp, which now points to 7 8 9.
        WarpSystem.setWarp("market", new BlockPos(7, 8, 9), "minecraft:overworld");

        // The removal is rolled back on disk, so market returns after the restart with the newer
        // coordinates.
        restartUndoing("warps", () -> WarpSystem.removeWarp("market"));
        play("join Wan 0 64 0");
        assertTrue(WarpSystem.teleportToWarp(player("Wan"), "market"));
        assertAt(player("Wan"), 7, 8, 9);
        assertTrue(WarpSystem.removeWarp("market"));
        assertFalse(WarpSystem.teleportToWarp(player("Wan"), "market"));
    }

    @Test
    void balancesStartAtHundredKeptOnDisk() throws Exception {
        UUID id = UUID.randomUUID();
        // An id never seen before starts at 100.
        assertEquals(100.0, EconomySystem.getBalance(id));
        EconomySystem.deposit(id, 50);
        EconomySystem.withdraw(id, 30);

        restartUndoing("economy", () -> EconomySystem.deposit(id, 1));
        // 100 + 50 − 30 = 120; the deposit of 1 is rolled back on disk, so the restart shows 120.
        assertEquals(120.0, EconomySystem.getBalance(id));
        assertTrue(EconomySystem.hasEnough(id, 120));
        // hasEnough is inclusive: 120 passes, 120.5 does not.
        assertFalse(EconomySystem.hasEnough(id, 120.5));
    }

    @Test
    void tempMuteRefusesChatAndTempBanRefusesJoin() {
        play("join Mia 0 64 0", "join Nia 1 64 0", "say Mia /register pass1");
        TempMuteBanSystem.addTempMute(player("Mia").m_20148_(), 60_000);
        // During the one-minute mute, Mia's chat produces only the mute notice and reaches no one
        // else.
        assertEquals(List.of(heard("Mia", "tempmute.muted")), play("say Mia hi"));

        TempMuteBanSystem.addTempBan(player("Nia").m_20148_(), 60_000);
        // Nia must leave and rejoin for the login check to apply; the ban then disconnects her.
        assertHeard(play("leave Nia", "join Nia 1 64 0"), "[Nia] disconnected: " + text("tempban.banned"));
        assertNull(player("Nia"));
    }
}
