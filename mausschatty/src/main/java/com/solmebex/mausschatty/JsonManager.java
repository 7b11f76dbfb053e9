/*
 * Saves and loads Gson JSON as config/mausschatty/NAME.json, a path relative to the server's
 * working directory. loadData returns the fallback when the file is missing, when reading throws
 * IOException, or when the content parses to null; saveData creates the folder first and writes
 * pretty-printed JSON. I/O errors are printed and never reach the caller.
 */
package com.solmebex.mausschatty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path DATA_DIR = Path.of("config", "mausschatty"); // в рабочей папке сервера

    // Загрузка config/mausschatty/NAME.json; нет файла — значение по умолчанию
    public static <T> T loadData(String name, Type type, T fallback) {
        Path file = DATA_DIR.resolve(name + ".json");
        if (!Files.exists(file)) return fallback;
        try {
            T data = GSON.fromJson(Files.readString(file), type);
            // Gson gives null for an empty file, so an empty file also yields the fallback.
            return data != null ? data : fallback;
        } catch (IOException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    // Сохранение в config/mausschatty/NAME.json
    public static void saveData(String name, Object data) {
        try {
            Files.createDirectories(DATA_DIR);
            Files.writeString(DATA_DIR.resolve(name + ".json"), GSON.toJson(data));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
