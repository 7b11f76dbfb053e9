/*
 * Holds the chat radii in blocks as static values that only have getters, so changing a range
 * means editing these initializers; whisper reaches 5 blocks, shout 60.
 */
package com.solmebex.mausschatty;

public class MaussChattyConfig {
    // Радиусы чата в блоках
    private static double localRadius = 30;
    private static double doRadius = 30;
    private static double whisperRadius = 5;
    private static double shoutRadius = 60;

    public static double getLocalRadius() {
        return localRadius;
    }

    public static double getDoRadius() {
        return doRadius;
    }

    public static double getWhisperRadius() {
        return whisperRadius;
    }

    public static double getShoutRadius() {
        return shoutRadius;
    }
}
