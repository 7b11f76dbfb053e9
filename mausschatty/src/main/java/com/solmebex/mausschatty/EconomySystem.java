/*
 * Keeps per-player balances as doubles in a map stored under "economy", with unknown players
 * reading as 100.0; deposit and withdraw each save the whole map after every change.
 */
package com.solmebex.mausschatty;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EconomySystem {
    private static final Type BALANCE_MAP_TYPE = new TypeToken<ConcurrentHashMap<UUID, Double>>() {}.getType();
    private static Map<UUID, Double> balances = new ConcurrentHashMap<>();

    public static void load() {
        balances = JsonManager.loadData("economy", BALANCE_MAP_TYPE, new ConcurrentHashMap<>());
    }

    public static void save() {
        JsonManager.saveData("economy", balances);
    }

    public static double getBalance(UUID playerId) {
        // A player with no entry reads as 100.0, so a first deposit of 5 stores 105.0.
        return balances.getOrDefault(playerId, 100.0);
    }

    public static void deposit(UUID playerId, double amount) {
        balances.put(playerId, getBalance(playerId) + amount);
        save();
    }

    public static void withdraw(UUID playerId, double amount) {
        // Nothing here checks funds, so the balance can drop below zero; hasEnough is the separate
        // check.
        balances.put(playerId, getBalance(playerId) - amount);
        save();
    }

    public static boolean hasEnough(UUID playerId, double amount) {
        return getBalance(playerId) >= amount;
    }
}
