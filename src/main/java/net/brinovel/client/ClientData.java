/*
 * Holds the client's copy of zones, global variables and player variables. load replaces these
 * wholesale from three JSON strings, and screens read them directly through the public static
 * fields. find returns the first zone object whose name matches case-insensitively, or null.
 * SELECTED_ZONE and the two wand positions are plain shared fields with no logic here.
 */
package net.brinovel.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** Pure client-side data/state. Kept separate from networking and rendering. */
public final class ClientData {
    public static final List<JsonObject> ZONES = new ArrayList<>();
    public static String SELECTED_ZONE = null;
    public static BlockPos WAND_FIRST = null, WAND_SECOND = null;
    public static final Map<String, String> GLOBALS = new LinkedHashMap<>();
    public static final Map<String, String> PLAYER_NAMES = new LinkedHashMap<>();
    public static final Map<String, Map<String, String>> PLAYER_VARIABLES = new LinkedHashMap<>();
    /** Plain id→value player entries that carry no vars object. */
    public static final Map<String, String> PLAYERS = new LinkedHashMap<>();

    private ClientData() {}

    /**
     * Each collection is cleared right before its own section is parsed. A parse failure therefore
     * leaves earlier sections updated and the failing one empty or partly filled, while later
     * sections keep their old contents, because the exception is swallowed.
     */
    public static void load(String z, String g, String p) {
        try {
            ZONES.clear();
            JsonElement ze = JsonParser.parseString(z);
            // Zone JSON that is not an array leaves ZONES empty, and array elements that are not
            // objects are skipped.
            if (ze.isJsonArray()) for (JsonElement e : ze.getAsJsonArray())
                if (e.isJsonObject()) ZONES.add(e.getAsJsonObject());

            GLOBALS.clear();
            JsonParser.parseString(g).getAsJsonObject()
                    .entrySet().forEach(v -> GLOBALS.put(v.getKey(), v.getValue().getAsString()));

            PLAYERS.clear();
            PLAYER_NAMES.clear();
            PLAYER_VARIABLES.clear();
            JsonObject players = JsonParser.parseString(p).getAsJsonObject();
            for (var entry : players.entrySet()) {
                String uuid = entry.getKey();
                // Entries with a vars object carry an optional name and the player's variables.
                if (entry.getValue().isJsonObject()
                        && entry.getValue().getAsJsonObject().has("vars")) {
                    JsonObject data = entry.getValue().getAsJsonObject();
                    PLAYER_NAMES.put(uuid, data.has("name") ? data.get("name").getAsString() : uuid);
                    Map<String,String> vars = new LinkedHashMap<>();
                    data.getAsJsonObject("vars").entrySet()
                            .forEach(v -> vars.put(v.getKey(), v.getValue().getAsString()));
                    PLAYER_VARIABLES.put(uuid, vars);
                } else {
                    // Plain values and objects without a vars key land here. An object without
                    // vars throws from getAsString, which ends load with the remaining players
                    // unread.
                    PLAYERS.put(uuid, entry.getValue().getAsString());
                }
            }
        } catch (Exception ignored) {}
    }

    public static JsonObject find(String n) {
        return ZONES.stream().filter(o -> o.has("name") && o.get("name").getAsString().equalsIgnoreCase(n)).findFirst().orElse(null);
    }
}
