/*
 * Exposes a static load() whose body is empty, so calling it has no effect.
 */
package com.solmebex.mausschatty;

public class AchievementSystem {
    public static void load() {}
}
