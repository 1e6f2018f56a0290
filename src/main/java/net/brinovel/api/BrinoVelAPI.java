package net.brinovel.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.brinovel.data.MapperData;
import net.brinovel.zone.TriggerZone;
import net.minecraft.server.level.ServerPlayer;

/**
 * A small public facade for other Forge Java mods to query Mapper Zones state.
 */
public final class BrinoVelAPI {
    private BrinoVelAPI() {
    }

    /**
     * Returns true when the player is currently inside the named enabled trigger zone.
     */
    public static boolean isPlayerInside(ServerPlayer player, String zoneName) {
        // Null or blank input returns false instead of throwing.
        if (player == null || zoneName == null || zoneName.isBlank()) return false;
        TriggerZone zone = findZone(player, zoneName);
        // A zone in a different dimension never counts, even if its bounds cover the player's
        // coordinates.
        return zone != null
                && zone.enabled
                && zone.dimension.equals(player.m_9236_().m_46472_().m_135782_())
                && zone.contains(player);
    }

    /**
     * Returns the names of every enabled trigger zone that contains the player.
     */
    public static List<String> getPlayerZones(ServerPlayer player) {
        if (player == null) return List.of();
        List<String> result = new ArrayList<>();
        for (TriggerZone zone : MapperData.get(player.m_284548_()).zones.values()) {
            if (zone.enabled
                    && zone.dimension.equals(player.m_9236_().m_46472_().m_135782_())
                    && zone.contains(player)) {
                result.add(zone.name);
            }
        }
        // Callers get an immutable list, and it is empty when no zone matches.
        return List.copyOf(result);
    }

    /**
     * Returns the first zone name containing the player, or an empty string. For
     * multiple overlapping zones, use {@link #getPlayerZones(ServerPlayer)}.
     */
    public static String getZoneAt(ServerPlayer player) {
        List<String> zones = getPlayerZones(player);
        // "First" follows the iteration order of the zones map.
        return zones.isEmpty() ? "" : zones.get(0);
    }

    public static boolean isZoneEnabled(ServerPlayer player, String zoneName) {
        if (player == null || zoneName == null || zoneName.isBlank()) return false;
        TriggerZone zone = findZone(player, zoneName);
        return zone != null && zone.enabled;
    }

    public static boolean zoneExists(ServerPlayer player, String zoneName) {
        return player != null && zoneName != null && !zoneName.isBlank() && findZone(player, zoneName) != null;
    }

    private static TriggerZone findZone(ServerPlayer player, String name) {
        // The name is lower-cased with Locale.ROOT, so a lookup can only match keys stored in
        // lower case. Locale.ROOT keeps the mapping the same whatever the default locale is.
        return MapperData.get(player.m_284548_()).zones.get(name.toLowerCase(Locale.ROOT));
    }
}
