/*
 * Holds five user preferences in static fields and persists them as pretty-printed JSON. Reads
 * happen lazily: each getter calls load, which reads the file at most once per run and writes a
 * defaults file when none exists. Setters change memory only, and nothing reaches disk until save
 * runs. save also marks the settings as loaded.
 */
package net.brinovel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Small preferences file stored as JSON in the config directory.
 */
public final class BrinoVelSettings {
    /**
     * The file lives at config/brinovel/settings.json. Keys missing from it keep their
     * defaults.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once at class initialisation, so the config directory must already be known when
     * the class is first touched.
     */
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("brinovel").resolve("settings.json");

    private static int highlightDistance = 8;
    private static boolean shortCommandEnabled = true;
    private static boolean showZoneNames = true;
    private static boolean actionErrorsInChat = true;
    private static boolean codeSuggestionsEnabled = true;
    /**
     * Set before reading, so a failed or partial read is not retried, and values parsed before the
     * failure stay.
     */
    private static boolean loaded;

    private BrinoVelSettings() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            if (Files.exists(FILE)) {
                JsonObject json = JsonParser.parseString(Files.readString(FILE, StandardCharsets.UTF_8)).getAsJsonObject();
                if (json.has("highlightDistance")) {
                    int value = json.get("highlightDistance").getAsInt();
                    // Only the four steps the cycle uses are accepted; 10 or any other number
                    // keeps the current default. A non-numeric value throws and ends the read, so
                    // the keys after it keep their defaults.
                    if (value == 4 || value == 8 || value == 12 || value == 16) {
                        highlightDistance = value;
                    }
                }
                if (json.has("shortCommandEnabled")) {
                    shortCommandEnabled = json.get("shortCommandEnabled").getAsBoolean();
                }
                if (json.has("showZoneNames")) {
                    showZoneNames = json.get("showZoneNames").getAsBoolean();
                }
                if (json.has("actionErrorsInChat")) {
                    actionErrorsInChat = json.get("actionErrorsInChat").getAsBoolean();
                }
                if (json.has("codeSuggestionsEnabled")) {
                    codeSuggestionsEnabled = json.get("codeSuggestionsEnabled").getAsBoolean();
                }
            } else {
                // When there is no file yet, the defaults are written. A save failure here is
                // thrown as IllegalStateException and swallowed by the catch below.
                save();
            }
        } catch (Exception ignored) {
            // An unreadable file leaves the defaults in place.
        }
    }

    public static synchronized void save() {
        try {
            Files.createDirectories(FILE.getParent());
            JsonObject json = new JsonObject();
            json.addProperty("highlightDistance", highlightDistance);
            json.addProperty("shortCommandEnabled", shortCommandEnabled);
            json.addProperty("showZoneNames", showZoneNames);
            json.addProperty("actionErrorsInChat", actionErrorsInChat);
            json.addProperty("codeSuggestionsEnabled", codeSuggestionsEnabled);
            Files.writeString(FILE, GSON.toJson(json), StandardCharsets.UTF_8);
            // Marks the settings as loaded, so the next getter skips reading the file that was
            // just written.
            loaded = true;
        } catch (IOException exception) {
            throw new IllegalStateException("Could not save BrinoVel settings to " + FILE, exception);
        }
    }

    public static int highlightDistance() {
        load();
        return highlightDistance;
    }

    public static boolean shortCommandEnabled() {
        load();
        return shortCommandEnabled;
    }

    public static boolean showZoneNames() {
        load();
        return showZoneNames;
    }

    public static boolean actionErrorsInChat() {
        load();
        return actionErrorsInChat;
    }

    public static boolean codeSuggestionsEnabled() {
        load();
        return codeSuggestionsEnabled;
    }

    /**
     * Values other than 4, 8, 12 and 16 are silently ignored. Like the other setters, this neither
     * loads nor saves. A setter used before the first load is replaced by the file value when a
     * getter next loads, and changes persist only after save.
     */
    public static void setHighlightDistance(int value) {
        if (value == 4 || value == 8 || value == 12 || value == 16) {
            highlightDistance = value;
        }
    }

    /**
     * Steps 4 → 8 → 12 → 16 → 4, and any other value restarts at 4.
     */
    public static void cycleHighlightDistance() {
        int next;
        switch (highlightDistance) {
            case 4 -> next = 8;
            case 8 -> next = 12;
            case 12 -> next = 16;
            default -> next = 4;
        }
        highlightDistance = next;
    }

    public static void setShortCommandEnabled(boolean value) {
        shortCommandEnabled = value;
    }

    public static void setShowZoneNames(boolean value) {
        showZoneNames = value;
    }

    public static void setActionErrorsInChat(boolean value) {
        actionErrorsInChat = value;
    }

    public static void setCodeSuggestionsEnabled(boolean value) {
        codeSuggestionsEnabled = value;
    }
}
