/*
 * Censors banned words case-insensitively as whole words by replacing each match with three
 * asterisks, and a static flag switches the whole filter off.
 */
package com.solmebex.mausschatty;

import java.util.List;
import java.util.regex.Pattern;

public class ChatFilter {
    private static boolean enabled = true;
    private static List<String> bannedWords = List.of("badword1", "badword2"); // расширьте список как нужно
    /**
     * Compiled once from bannedWords; with \b bounds "BadWord1" becomes *** while "badword1s" is
     * left alone, and entries are joined unescaped, so regex symbols in them act as regex.
     */
    private static Pattern pattern = Pattern.compile("(?i)\\b(" + String.join("|", bannedWords) + ")\\b");

    public static boolean isEnabled() {
        return enabled;
    }
    public static void setEnabled(boolean e) {
        enabled = e;
    }
    public static boolean containsBanned(String message) {
        if (!enabled) return false;
        return pattern.matcher(message).find();
    }
    public static String filterMessage(String message) {
        if (!enabled) return message;
        return pattern.matcher(message).replaceAll("***");
    }
}
