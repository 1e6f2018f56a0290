/*
 * Defines a named zone in one dimension between two corner block positions, with a shape, string
 * lists of enter, exit and stay actions and conditions, and per-player tracking collections.
 * Bounds come from the min and max of the corners, so the corners can be given in either order.
 * contains tests a player's position against a box, ellipsoid or elliptical cylinder fitted to
 * those bounds. toJson and fromJson round-trip the settings, lastError, triggeredPlayers and
 * oneTimeEvents. The other tracking maps and sets are not written, so a loaded zone starts with
 * them empty.
 */
package net.brinovel.zone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

/** Persistent trigger zone spanning the block volume between two corner positions. */
public final class TriggerZone {
    public enum Shape { BOX, SPHERE, CYLINDER }

    public final String name;
    public BlockPos pos1;
    public BlockPos pos2;
    public ResourceLocation dimension;
    public Shape shape = Shape.BOX;
    public boolean enabled = true;
    public boolean oneTime = false;
    /**
     * These defaults match what fromJson uses when a key is absent. Loaded values are clamped to
     * 1..72000 and 0..72000, but direct assignment is not checked.
     */
    public int stayInterval = 40;
    public int cooldownTicks = 0;
    /** Latest failed action or condition, shown in the client's error journal. */
    public String lastError;

    public final List<String> enterActions = new ArrayList<>();
    public final List<String> exitActions = new ArrayList<>();
    public final List<String> stayActions = new ArrayList<>();
    public final List<String> conditions = new ArrayList<>();

    /**
     * Saved as UUID strings. On load, entries that fail to parse are skipped.
     */
    public final Set<UUID> triggeredPlayers = new HashSet<>();
    /** Consumed one-time event keys; each triggered player contributes "uuid:enter". */
    public final Set<String> oneTimeEvents = new HashSet<>();
    /**
     * Runtime-only state: toJson writes none of nextStayAt, lastTriggered, eventLastTriggered or
     * currentlyInside.
     */
    public final Map<UUID, Long> nextStayAt = new HashMap<>();
    public final Map<UUID, Long> lastTriggered = new HashMap<>();
    public final Map<String, Long> eventLastTriggered = new HashMap<>();
    public final Set<UUID> currentlyInside = new HashSet<>();

    public TriggerZone(String name, BlockPos a, BlockPos b, ResourceLocation dimension) {
        this.name = name; this.pos1 = a.m_7949_(); this.pos2 = b.m_7949_(); this.dimension = dimension;
    }

    /**
     * For example, pos1 x=5 and pos2 x=2 give minX 2, maxX 5 and getSizeX 4, since sizes count
     * both end blocks.
     */
    public int minX() { return Math.min(pos1.m_123341_(), pos2.m_123341_()); }
    public int minY() { return Math.min(pos1.m_123342_(), pos2.m_123342_()); }
    public int minZ() { return Math.min(pos1.m_123343_(), pos2.m_123343_()); }
    public int maxX() { return Math.max(pos1.m_123341_(), pos2.m_123341_()); }
    public int maxY() { return Math.max(pos1.m_123342_(), pos2.m_123342_()); }
    public int maxZ() { return Math.max(pos1.m_123343_(), pos2.m_123343_()); }
    public int getSizeX() { return maxX() - minX() + 1; }
    public int getSizeY() { return maxY() - minY() + 1; }
    public int getSizeZ() { return maxZ() - minZ() + 1; }

    /**
     * The +1 makes the box cover the far blocks fully. Corners (0,0,0) and (2,1,0) give a box from
     * (0,0,0) to (3,2,1).
     */
    public AABB bounds() { return new AABB(minX(), minY(), minZ(), maxX() + 1, maxY() + 1, maxZ() + 1); }

    public boolean contains(ServerPlayer p) {
        double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_();
        if (shape == Shape.BOX) return bounds().m_82393_(x, y, z);
        // Each centre is the midpoint of the full block span. minX 0 and maxX 3 give cx 2.0.
        double cx = (minX() + maxX() + 1) / 2.0;
        double cz = (minZ() + maxZ() + 1) / 2.0;
        if (shape == Shape.SPHERE) {
            double cy = (minY() + maxY() + 1) / 2.0;
            // Each semi-axis is half the block size. A point is inside when the sum of its squared
            // scaled offsets is at most 1. With a 4-block width, rx is 2, so x two blocks from the
            // centre lies on the edge.
            double rx = Math.max(0.5, (maxX() - minX() + 1) / 2.0);
            double ry = Math.max(0.5, (maxY() - minY() + 1) / 2.0);
            double rz = Math.max(0.5, (maxZ() - minZ() + 1) / 2.0);
            return sq((x - cx) / rx) + sq((y - cy) / ry) + sq((z - cz) / rz) <= 1.0;
        }
        // Only CYLINDER reaches here. It uses an ellipse in X/Z plus a half-open Y range [minY,
        // maxY+1), the same vertical extent as the box.
        double rx = Math.max(0.5, (maxX() - minX() + 1) / 2.0);
        double rz = Math.max(0.5, (maxZ() - minZ() + 1) / 2.0);
        return sq((x - cx) / rx) + sq((z - cz) / rz) <= 1.0 && y >= minY() && y < maxY() + 1;
    }
    private static double sq(double v) { return v * v; }

    /**
     * Sets are written in HashSet iteration order, so array order can differ between saves.
     * lastError is left out when null.
     */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("schemaVersion", 1); o.addProperty("name", name); o.addProperty("dimension", dimension.toString());
        addPos(o, "pos1", pos1); addPos(o, "pos2", pos2); o.addProperty("shape", shape.name());
        o.addProperty("enabled", enabled); o.addProperty("oneTime", oneTime); o.addProperty("stayInterval", stayInterval);
        o.addProperty("cooldownTicks", cooldownTicks); addList(o, "enterActions", enterActions); addList(o, "exitActions", exitActions);
        addList(o, "stayActions", stayActions); addList(o, "conditions", conditions);
        JsonArray done = new JsonArray(); triggeredPlayers.forEach(u -> done.add(u.toString())); o.add("triggeredPlayers", done);
        JsonArray oneTimeDone = new JsonArray(); oneTimeEvents.forEach(oneTimeDone::add); o.add("oneTimeEvents", oneTimeDone);
        if (lastError != null) o.addProperty("lastError", lastError);
        return o;
    }
    private static void addPos(JsonObject o, String key, BlockPos p) { JsonObject v = new JsonObject(); v.addProperty("x", p.m_123341_()); v.addProperty("y", p.m_123342_()); v.addProperty("z", p.m_123343_()); o.add(key, v); }
    private static void addList(JsonObject o, String key, List<String> values) { JsonArray a = new JsonArray(); values.forEach(a::add); o.add(key, a); }

    public static TriggerZone fromJson(JsonObject o) {
        // A missing schemaVersion reads as 0 and is accepted along with 1. Any other value throws.
        int schema = o.has("schemaVersion") ? o.get("schemaVersion").getAsInt() : 0;
        if (schema < 0 || schema > 1) throw new IllegalArgumentException("Unsupported zone schema version: " + schema);
        // The name is trimmed before validation, so " spawn " is stored as "spawn".
        String name = req(o, "name").trim();
        if (name.isEmpty() || name.length() > 64 || !name.matches("[A-Za-z0-9_-]+")) throw new IllegalArgumentException("Zone name must be 1-64 characters: letters, digits, '_' or '-'.");
        // A null result from the parse is rejected as an invalid dimension.
        ResourceLocation dim = ResourceLocation.m_135820_(req(o, "dimension"));
        if (dim == null) throw new IllegalArgumentException("Invalid dimension");
        BlockPos a = readPos(o.getAsJsonObject("pos1")), b = readPos(o.getAsJsonObject("pos2"));
        TriggerZone z = new TriggerZone(name, a, b, dim);
        // Any failure reading or matching the shape is rethrown as "Invalid shape". valueOf is
        // case-sensitive, so "box" fails.
        try { z.shape = Shape.valueOf(o.has("shape") ? o.get("shape").getAsString() : "BOX"); } catch (Exception e) { throw new IllegalArgumentException("Invalid shape"); }
        // enabled defaults to true and oneTime to false when the key is missing.
        z.enabled = !o.has("enabled") || o.get("enabled").getAsBoolean(); z.oneTime = o.has("oneTime") && o.get("oneTime").getAsBoolean();
        // Out-of-range values are clamped rather than rejected. A stayInterval of 0 becomes 1, and
        // 100000 becomes 72000.
        z.stayInterval = Math.max(1, Math.min(72000, o.has("stayInterval") ? o.get("stayInterval").getAsInt() : 40));
        z.cooldownTicks = Math.max(0, Math.min(72000, o.has("cooldownTicks") ? o.get("cooldownTicks").getAsInt() : 0));
        if (o.has("lastError")) z.lastError = o.get("lastError").getAsString();
        // readList enforces array type, at most 512 entries and string elements. The per-entry
        // length check runs after all four lists are read. Any single failure rejects the whole
        // zone.
        readList(o, "enterActions", z.enterActions); readList(o, "exitActions", z.exitActions);
        readList(o, "stayActions", z.stayActions); readList(o, "conditions", z.conditions);
        validateList("enterActions", z.enterActions); validateList("exitActions", z.exitActions);
        validateList("stayActions", z.stayActions); validateList("conditions", z.conditions);
        // A malformed UUID entry is dropped without failing the load.
        if (o.has("triggeredPlayers") && o.get("triggeredPlayers").isJsonArray()) for (JsonElement e : o.getAsJsonArray("triggeredPlayers")) try { z.triggeredPlayers.add(UUID.fromString(e.getAsString())); } catch (Exception ignored) {}
        if (o.has("oneTimeEvents") && o.get("oneTimeEvents").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("oneTimeEvents")) {
                if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                    String key = e.getAsString();
                    // Non-string elements and keys longer than 64 characters are dropped silently.
                    if (key.length() <= 64) z.oneTimeEvents.add(key);
                }
            }
        }
        // This runs after the stored keys are read, so every triggered player has its "uuid:enter"
        // key even if the saved list lacked it. The set absorbs duplicates.
        for (UUID id : z.triggeredPlayers) z.oneTimeEvents.add(id + ":enter");
        return z;
    }
    /**
     * Any JSON primitive is accepted, so a numeric or boolean value is read as its string form.
     */
    private static String req(JsonObject o, String k) { if (!o.has(k) || !o.get(k).isJsonPrimitive()) throw new IllegalArgumentException("Missing " + k); return o.get(k).getAsString(); }
    private static BlockPos readPos(JsonObject o) { if (o == null) throw new IllegalArgumentException("Missing position"); return new BlockPos(o.get("x").getAsInt(), o.get("y").getAsInt(), o.get("z").getAsInt()); }
    /**
     * An absent key leaves the target list untouched.
     */
    private static void readList(JsonObject o, String k, List<String> target) { if (!o.has(k)) return; if (!o.get(k).isJsonArray()) throw new IllegalArgumentException("'" + k + "' must be a JSON array."); JsonArray a = o.getAsJsonArray(k); if (a.size() > 512) throw new IllegalArgumentException("'" + k + "' contains too many entries (max 512)."); for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) target.add(e.getAsString()); else throw new IllegalArgumentException("'" + k + "' entries must be strings."); }
    private static void validateList(String key, List<String> values) { for (String value : values) if (value.length() > 2048) throw new IllegalArgumentException("Entry in '" + key + "' exceeds 2048 characters."); }
}
