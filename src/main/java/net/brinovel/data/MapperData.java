/*
 * Keeps the mod's world state in one saved-data entry: zones, global and per-player string
 * variables, saved inventory tags and a queue of delayed actions. load rebuilds the maps from a
 * tag and skips entries that fail to parse. m_7176_ writes them back in the same layout. Callers
 * change the public collections directly and must then call dirty so the change is written.
 * Variable lookup and ${...} expansion read the two variable maps.
 */
package net.brinovel.data;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.brinovel.BrinoVelMod;
import net.brinovel.zone.TriggerZone;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class MapperData extends SavedData {
    private static final String KEY = "brinovel_data";

    /**
     * When filled by load, the keys are lowercase zone names, so other callers must look zones up
     * with the same lowercase key.
     */
    public final Map<String, TriggerZone> zones = new LinkedHashMap<>();
    public final Map<String, String> globalVars = new LinkedHashMap<>();
    public final Map<UUID, Map<String, String>> playerVars = new HashMap<>();
    public final Map<UUID, CompoundTag> savedInventories = new HashMap<>();
    /** Persisted queue of delayed zone actions. */
    public final List<CompoundTag> pendingActions = new ArrayList<>();

    public static MapperData get(ServerLevel level) {
        // Storage is taken from the level derived through the server, not from the argument, so
        // calls made with different levels reach the same entry under KEY.
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(MapperData::load, MapperData::new, KEY);
    }

    public static MapperData load(CompoundTag tag) {
        MapperData data = new MapperData();
        if (tag.m_128425_("zones", 10)) {
            CompoundTag zoneTag = tag.m_128469_("zones");
            for (String key : zoneTag.m_128431_()) {
                try {
                    TriggerZone zone = TriggerZone.fromJson(JsonParser.parseString(zoneTag.m_128461_(key)).getAsJsonObject());
                    String normalized = zone.name.toLowerCase(Locale.ROOT);
                    // Names clash ignoring case: the first zone read wins and any later one is
                    // dropped with a warning.
                    if (data.zones.putIfAbsent(normalized, zone) != null) {
                        BrinoVelMod.LOGGER.warn("Skipping duplicate zone '{}' while loading saved data", zone.name);
                    }
                } catch (Exception ex) {
                    BrinoVelMod.LOGGER.warn("Skipping invalid saved zone '{}': {}", key, ex.getMessage());
                }
            }
        }
        if (tag.m_128425_("global", 10)) {
            CompoundTag g = tag.m_128469_("global");
            for (String name : g.m_128431_()) data.globalVars.put(name, g.m_128461_(name));
        }
        if (tag.m_128425_("players", 10)) {
            CompoundTag p = tag.m_128469_("players");
            // Keys that are not valid UUIDs are skipped without a warning.
            for (String id : p.m_128431_()) {
                try {
                    UUID playerId = UUID.fromString(id);
                    Map<String, String> vars = new LinkedHashMap<>();
                    CompoundTag vt = p.m_128469_(id);
                    for (String var : vt.m_128431_()) vars.put(var, vt.m_128461_(var));
                    data.playerVars.put(playerId, vars);
                } catch (Exception ignored) {
                }
            }
        }
        if (tag.m_128425_("pendingActions", 9)) {
            ListTag list = tag.m_128437_("pendingActions", 10);
            // At most 10,000 actions are read, and any beyond that are dropped without a warning.
            for (int i = 0; i < list.size() && i < 10_000; i++) {
                CompoundTag action = list.m_128728_(i);
                // Each action needs a "player" string (the UUID as ZoneManager writes it), an "at"
                // and an "action" string of at most 2,048 characters.
                if (action.m_128425_("player", 8) && action.m_128425_("at", 99)
                        && action.m_128425_("action", 8) && action.m_128461_("action").length() <= 2_048) {
                    data.pendingActions.add(action.m_6426_());
                } else {
                    BrinoVelMod.LOGGER.warn("Skipping malformed persisted BrinoVel delayed action at index {}", i);
                }
            }
        }
        if (tag.m_128425_("inventories", 10)) {
            CompoundTag inv = tag.m_128469_("inventories");
            for (String id : inv.m_128431_()) {
                try {
                    data.savedInventories.put(UUID.fromString(id), inv.m_128469_(id));
                } catch (Exception ignored) {
                }
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag z = new CompoundTag();
        // Zones are written under their map key, with the zone as a JSON string, which is the form
        // load parses back.
        zones.forEach((k, v) -> z.m_128359_(k, v.toJson().toString()));
        tag.m_128365_("zones", z);

        CompoundTag g = new CompoundTag();
        globalVars.forEach(g::m_128359_);
        tag.m_128365_("global", g);

        CompoundTag p = new CompoundTag();
        playerVars.forEach((id, vars) -> {
            CompoundTag vt = new CompoundTag();
            vars.forEach(vt::m_128359_);
            p.m_128365_(id.toString(), vt);
        });
        tag.m_128365_("players", p);

        CompoundTag inv = new CompoundTag();
        savedInventories.forEach((id, item) -> inv.m_128365_(id.toString(), item));
        tag.m_128365_("inventories", inv);

        ListTag pending = new ListTag();
        for (CompoundTag action : pendingActions) {
            pending.add(action.m_6426_());
        }
        tag.m_128365_("pendingActions", pending);
        return tag;
    }

    public void dirty() {
        m_77762_();
    }

    /**
     * The "global." and "player." prefixes match ignoring case and limit the search to one map,
     * while an unprefixed key is found in either map. Example: "Player.score" checks only the
     * player's map for "score".
     */
    public boolean hasVariable(UUID player, String key) {
        if (key == null || key.isBlank()) return false;
        if (key.regionMatches(true, 0, "global.", 0, 7)) {
            return globalVars.containsKey(key.substring(7));
        }
        if (key.regionMatches(true, 0, "player.", 0, 7)) {
            return playerVars.getOrDefault(player, Map.of()).containsKey(key.substring(7));
        }
        return globalVars.containsKey(key) || playerVars.getOrDefault(player, Map.of()).containsKey(key);
    }

    public String variable(UUID player, String key) {
        // Unlike hasVariable, the prefix here is case-sensitive, so "Player.score" is looked up as
        // a global named "Player.score". Any miss returns an empty string.
        if (key.startsWith("player.")) {
            return playerVars.getOrDefault(player, Map.of()).getOrDefault(key.substring(7), "");
        }
        return globalVars.getOrDefault(key, "");
    }

    /**
     * Globals are substituted before player variables, one entry at a time, so a substituted value
     * can itself contain a placeholder that a later entry replaces. Example: globals {coins=5}
     * turn "You have ${coins}" into "You have 5". Unknown placeholders stay as written.
     */
    public String expand(UUID player, String text) {
        String out = text;
        for (var e : globalVars.entrySet()) out = out.replace("${" + e.getKey() + "}", e.getValue());
        Map<String, String> pv = playerVars.getOrDefault(player, Map.of());
        for (var e : pv.entrySet()) out = out.replace("${player." + e.getKey() + "}", e.getValue());
        return out;
    }
}
