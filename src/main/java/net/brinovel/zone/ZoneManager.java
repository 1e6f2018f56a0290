/*
 * Runs trigger-zone behaviour on the server. Each call to tick runs due delayed actions from
 * MapperData.pendingActions, puts back temporary redstone blocks from the REDSTONE queue and holds
 * frozen players in place. On every fifth tick it also compares each online player with every
 * enabled zone to fire the enter, exit and stay action lists. Firing goes through canTrigger,
 * which applies the one-time, cooldown and condition checks (conditionsPass, backed by
 * ConditionParser) before runActions hands each action string to executeAction. executeAction
 * parses a small action language and can add to pendingActions, REDSTONE and FREEZE_UNTIL, which
 * later ticks consume; onPlayerLogout and onServerStopping clear that shared state.
 */
package net.brinovel.zone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;

import net.brinovel.BrinoVelMod;
import net.brinovel.data.MapperData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All state is static and shared by every caller; the private constructor prevents instances. Only
 * REPORTED_CONDITION_ERRORS is accessed under a lock.
 */
public final class ZoneManager {
    /**
     * at is the tick compared with now in tick, dim and pos locate the block, and old is the state
     * written back.
     */
    private record RedstoneRestore(long at, ResourceLocation dim, BlockPos pos, BlockState old) {}
    /**
     * Ordered by at, so peek returns the earliest restore and tick can stop at the first entry
     * that is not yet due. The redstone action caps it at 10,000 entries.
     */
    private static final PriorityQueue<RedstoneRestore> REDSTONE = new PriorityQueue<>(Comparator.comparingLong(RedstoneRestore::at));
    /**
     * Maps a player UUID to the tick at which the freeze ends. New freezes merge with Math::max,
     * so a short freeze never cuts a longer one: an entry of 500 plus a 20-tick freeze at tick 100
     * (120) keeps 500.
     */
    private static final Map<UUID, Long> FREEZE_UNTIL = new HashMap<>();
    /**
     * Keys are "uuid|lowercased zone name|raw condition", so each distinct error is reported once
     * per player; logout removes that player's keys, and the same error can then be reported
     * again.
     */
    private static final Set<String> REPORTED_CONDITION_ERRORS = new HashSet<>();

    private ZoneManager() {}

    /**
     * Reads now once, so every phase in one call uses the same tick value. The phases run in a
     * fixed order: scheduled actions, redstone restores, freezes, then the zone scan, which only
     * runs when now is a multiple of 5.
     */
    public static void tick(MinecraftServer server) {
        MapperData data = MapperData.get(server.m_129783_());
        long now = server.m_129783_().m_46467_();

        int processedScheduled = 0;
        // Walks forwards, so actions due together run in the order they were queued; i-- after
        // remove(i) visits the entry that moved into place i. Delayed actions queued while this
        // loop runs are due on a later tick. At most 200 actions run per tick, and skipped entries
        // do not count toward that limit.
        for (int i = 0; i < data.pendingActions.size() && processedScheduled < 200; i++) {
            CompoundTag pending = data.pendingActions.get(i);
            // Entries that are not yet due stay in place and do not count toward the 200 limit.
            if (pending.m_128454_("at") > now) continue;
            UUID playerUuid;
            // A player field that is not a UUID can never match anyone, so the entry is dropped
            // rather than kept forever.
            try { playerUuid = UUID.fromString(pending.m_128461_("player")); } catch (IllegalArgumentException invalid) { data.pendingActions.remove(i--); data.dirty(); continue; }
            ServerPlayer target = server.m_6846_().m_11259_(playerUuid);
            // Due actions for players who are offline, or who fail the same check that
            // player.alive reads, stay queued and are retried on later ticks.
            if (target == null || !target.m_6084_()) continue;
            // The entry is removed before it runs, so an action that throws is not retried. A
            // delay action run here appends to the end of the list.
            data.pendingActions.remove(i--); data.dirty(); processedScheduled++;
            try {
                // Called directly rather than through runActions, so a failure here is logged and
                // optionally shown in chat but is never written to a zone's lastError.
                executeAction(target, data, pending.m_128461_("action"));
            } catch (Exception e) {
                String action = pending.m_128461_("action");
                BrinoVelMod.LOGGER.warn("Scheduled action failed for {}: {}", target.m_36316_().getName(), action, e);
                if (net.brinovel.config.BrinoVelSettings.actionErrorsInChat()) {
                    target.m_213846_(Component.m_237113_("Action failed for " + target.m_36316_().getName() + ": " + action));
                }
            }
        }

        int processed = 0;
        RedstoneRestore restore;
        // The short-circuit only evaluates processed++ once an entry is due. When the count
        // reaches 200 the loop stops without polling, so that entry waits for the next tick.
        while ((restore = REDSTONE.peek()) != null && restore.at <= now && processed++ < 200) {
            REDSTONE.poll();
            ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, restore.dim));
            // The entry has already been polled, so if the block is no longer the temporary
            // redstone block (or the level or position check fails), the restore is dropped, not
            // retried.
            if (level != null && level.m_46805_(restore.pos) && level.m_8055_(restore.pos).m_60713_(Blocks.f_50330_)) {
                // Put back the block state that the temporary redstone block replaced.
                level.m_7731_(restore.pos, restore.old, 3);
            }
        }
        // Freezes are applied on every tick, not only on zone-scan ticks.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Long freezeUntil = FREEZE_UNTIL.get(player.m_20148_());
            if (freezeUntil != null) {
                // Expired freezes are removed lazily, when their player is next visited.
                if (freezeUntil <= now) FREEZE_UNTIL.remove(player.m_20148_());
                else {
                    // Freeze horizontal movement/jumping without suppressing gravity, i.e. keep negative vertical motion.
                    player.m_20334_(0.0, player.m_20184_().f_82480_ < 0.0 ? player.m_20184_().f_82480_ : 0.0, 0.0);
                    player.f_19864_ = true;
                }
            }
        }

        // Because of this gate, enter and exit can be noticed up to 4 ticks late, and stay timers
        // are checked only on multiples of 5. For example, with stayInterval 7 and entry at tick
        // 100, the first stay is due at 107 and fires at 110.
        if (now % 5 != 0) return;
        // A snapshot of online UUIDs is used below to prune containment, cooldown and freeze
        // state.
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) online.add(player.m_20148_());
        // Iterates over a copy, so changes to data.zones made while actions run during the loop
        // cannot break the iteration.
        for (TriggerZone zone : new ArrayList<>(data.zones.values())) {
            if (!zone.enabled) {
                // Do not run enter/exit/stay actions for disabled zones. Also forget stale containment state.
                zone.currentlyInside.clear();
                zone.nextStayAt.clear();
                continue;
            }
            // Players who are no longer online lose their containment and stay timer, so on their
            // return they are treated as entering again.
            zone.currentlyInside.removeIf(id -> {
                if (online.contains(id)) return false;
                zone.nextStayAt.remove(id);
                return true;
            });
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                UUID id = player.m_20148_();
                boolean was = zone.currentlyInside.contains(id);
                // Being in another dimension counts as outside, so changing dimension fires exit.
                boolean sameDimension = zone.dimension.equals(player.m_9236_().m_46472_().m_135782_());
                boolean inside = sameDimension && zone.contains(player);
                if (inside && !was) {
                    zone.currentlyInside.add(id);
                    // The first stay is due at least one tick after entering; a stayInterval of
                    // zero or less is treated as 1.
                    zone.nextStayAt.put(id, now + Math.max(1, zone.stayInterval));
                    // Containment is updated even when canTrigger refuses, so a blocked enter is
                    // not retried on every scan; the player has to leave and re-enter.
                    if (canTrigger(zone, player, data, now, "enter")) runActions(player, data, zone, zone.enterActions);
                } else if (!inside && was) {
                    zone.currentlyInside.remove(id);
                    zone.nextStayAt.remove(id);
                    if (canTrigger(zone, player, data, now, "exit")) runActions(player, data, zone, zone.exitActions);
                } else if (inside && was && now >= zone.nextStayAt.getOrDefault(id, now + Math.max(1, zone.stayInterval))) {
                    long interval = Math.max(1, zone.stayInterval);
                    long next = zone.nextStayAt.getOrDefault(id, now) + interval;
                    while (next <= now) next += interval;
                    zone.nextStayAt.put(id, next);
                    if (canTrigger(zone, player, data, now, "stay")) runActions(player, data, zone, zone.stayActions);
                }
            }
        }

        // Keep transient data bounded.
        FREEZE_UNTIL.keySet().removeIf(id -> !online.contains(id));
        for (TriggerZone zone : data.zones.values()) {
            zone.nextStayAt.keySet().removeIf(id -> !online.contains(id));
            // Cooldown keys begin with "uuid:", so keys for offline players or with a malformed
            // prefix are removed. A cooldown therefore does not carry over a logout.
            zone.eventLastTriggered.keySet().removeIf(key -> {
                int separator = key.indexOf(':');
                if (separator < 0) return true;
                try {
                    return !online.contains(UUID.fromString(key.substring(0, separator)));
                } catch (IllegalArgumentException invalid) {
                    return true;
                }
            });
        }
    }

    /**
     * Checks run in the order one-time, cooldown, conditions. History is recorded only after the
     * conditions pass, so a failed condition uses up neither the cooldown nor the one-time slot.
     */
    private static boolean canTrigger(TriggerZone zone, ServerPlayer player, MapperData data, long now, String event) {
        // This key omits the zone name; it is stored in each zone's own oneTimeEvents set.
        String oneTimeKey = player.m_20148_() + ":" + event;
        if (zone.oneTime && zone.oneTimeEvents.contains(oneTimeKey)) return false;
        String cooldownKey = player.m_20148_() + ":" + event + ":" + zone.name.toLowerCase(java.util.Locale.ROOT);
        // The default is Long.MIN_VALUE / 2 so that now - last cannot overflow yet exceeds any
        // cooldown. For example, now=1000 gives about 4.6e18; with Long.MIN_VALUE itself the
        // subtraction would wrap to a negative number.
        long last = zone.eventLastTriggered.getOrDefault(cooldownKey, Long.MIN_VALUE / 2);
        // A cooldownTicks of zero or less never blocks.
        if (now - last < zone.cooldownTicks) return false;
        if (!conditionsPass(zone, player, data, event)) return false;
        zone.eventLastTriggered.put(cooldownKey, now);
        // lastTriggered holds each player's latest firing of any event in this zone.
        zone.lastTriggered.put(player.m_20148_(), now);
        if (zone.oneTime) {
            zone.oneTimeEvents.add(oneTimeKey);
            if (event.equals("enter")) zone.triggeredPlayers.add(player.m_20148_());
            // Data is marked dirty here only for one-time zones, whose trigger records are stored
            // in zone fields.
            data.dirty();
        }
        return true;
    }

    /**
     * Every queued restore is processed regardless of its due tick, so no temporary redstone block
     * that still passes the checks is left behind. Pending delayed actions in MapperData are not
     * touched.
     */
    public static void onServerStopping(MinecraftServer server) {
        RedstoneRestore restore;
        while ((restore = REDSTONE.poll()) != null) {
            ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, restore.dim));
            if (level != null && level.m_46805_(restore.pos) && level.m_8055_(restore.pos).m_60713_(Blocks.f_50330_)) {
                level.m_7731_(restore.pos, restore.old, 3);
            }
        }
        FREEZE_UNTIL.clear();
    }

    /**
     * Clears freeze, reported errors, containment, stay timers and cooldowns for the player.
     * One-time records, triggeredPlayers and lastTriggered are kept.
     */
    public static void onPlayerLogout(UUID playerId, MapperData data) {
        FREEZE_UNTIL.remove(playerId);
        // Error keys start with "uuid|", so only this player's reports are forgotten.
        synchronized (REPORTED_CONDITION_ERRORS) { REPORTED_CONDITION_ERRORS.removeIf(key -> key.startsWith(playerId + "|")); }
        for (TriggerZone zone : data.zones.values()) {
            zone.currentlyInside.remove(playerId);
            zone.nextStayAt.remove(playerId);
            String prefix = playerId + ":";
            zone.eventLastTriggered.keySet().removeIf(key -> key.startsWith(prefix));
        }
    }

    /**
     * Passing no event means every "action.<event>:" condition is skipped, and only unprefixed
     * conditions decide.
     */
    public static boolean conditionsPass(TriggerZone z, ServerPlayer p, MapperData data) { return conditionsPass(z, p, data, null); }

    /**
     * Conditions are combined with AND: blank entries are skipped, the first false returns false,
     * and an empty list passes.
     */
    private static boolean conditionsPass(TriggerZone z, ServerPlayer p, MapperData data, String activeEvent) {
        for (String raw : z.conditions) {
            String c = raw.trim(); if (c.isEmpty()) continue;
            java.util.regex.Matcher eventCondition = java.util.regex.Pattern
                    .compile("(?i)^action\\.(enter|stay|exit)\\s*:\\s*(.*)$").matcher(c);
            if (eventCondition.matches()) {
                String event = eventCondition.group(1).toLowerCase(java.util.Locale.ROOT);
                // A prefixed condition applies only to its own event. For example, "action.exit:
                // health > 5" is ignored when the event is enter.
                if (activeEvent == null || !event.equals(activeEvent)) continue;
                c = eventCondition.group(2).trim();
                // An event prefix with nothing after it blocks that event.
                if (c.isEmpty()) return false;
            } else if (c.regionMatches(true, 0, "action.", 0, "action.".length())) {
                reportConditionError(z, p, raw, new IllegalArgumentException("Invalid action condition prefix"));
                return false;
            }
            try {
            // A limit of 5 keeps the rest of the text in the fifth element, so a var value may
            // contain spaces.
            String[] a = c.split("\\s+", 5);
            // Any && or ||, or an operator after dim or weather, sends the whole text to the
            // expression parser instead of the keyword forms below.
            if (c.contains("&&") || c.contains("||") || (a.length > 2 && a[0].matches("(?i)dim|weather") && COMPARISON_OPERATORS.contains(a[1]))) {
                if (!new ConditionParser(c, p, data).parse()) return false;
                continue;
            }
            switch (a[0].toLowerCase(java.util.Locale.ROOT)) {
                case "item" -> {
                    // The item id must be registered; then any non-empty stack in f_35974_ whose
                    // registry id equals it satisfies the check.
                    if (a.length < 2) return false;
                    ResourceLocation id = ResourceLocation.m_135820_(a[1]);
                    if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) return false;
                    boolean found = p.m_150109_().f_35974_.stream().anyMatch(s -> !s.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).equals(id));
                    if (!found) return false;
                }
                case "var" -> {
                    // var <global|player> <name> <operator> <value...>. Player variables use the implicit player.* scope.
                    if (a.length < 5) return false;
                    // For example, "var player coins >= 10" looks up "player.coins"; any scope
                    // word other than player uses the name unchanged.
                    String key = a[1].equalsIgnoreCase("player") ? "player." + a[2] : a[2];
                    if (!data.hasVariable(p.m_20148_(), key)) return false;
                    String val = data.variable(p.m_20148_(), key);
                    String op = a[3];
                    String rhs = String.join(" ", java.util.Arrays.copyOfRange(a, 4, a.length));
                    if (!compareValues(val, op, rhs)) return false;
                }
                // Compares the full dimension id text exactly, such as "minecraft:overworld".
                case "dim" -> { if (a.length < 2 || !p.m_9236_().m_46472_().m_135782_().toString().equals(a[1])) return false; }
                case "team" -> { if (a.length < 2 || p.m_5647_() == null || !p.m_5647_().m_5758_().equals(a[1])) return false; }
                // The time value is taken modulo 24000, so 30000 is compared as 6000. A
                // non-numeric a[2] throws, which is reported as a condition error.
                case "time" -> { if (a.length < 3 || !compare(p.m_9236_().m_46468_() % 24000L, a[1], Double.parseDouble(a[2]))) return false; }
                case "weather" -> { if (a.length < 2 || !weatherMatches(p, a[1])) return false; }
                // Any other first word is parsed as a full expression, for example "health > 10".
                default -> { if (!new ConditionParser(c, p, data).parse()) return false; }
            }
            } catch (Exception badCondition) {
                // Any exception, from parsing or from a lookup, is reported once per key and
                // treated as a failed condition.
                reportConditionError(z, p, raw, badCondition);
                return false;
            }
        }
        return true;
    }

    private static void reportConditionError(TriggerZone zone, ServerPlayer player, String expression, Exception error) {
        String playerName = player.m_36316_().getName();
        String playerKey = player.m_20148_() + "|" + zone.name.toLowerCase(java.util.Locale.ROOT) + "|" + expression;
        // Set.add returns false for a key already present, which suppresses repeat logs, lastError
        // updates and chat messages.
        synchronized (REPORTED_CONDITION_ERRORS) { if (!REPORTED_CONDITION_ERRORS.add(playerKey)) return; }
        BrinoVelMod.LOGGER.warn("Condition error for {} in zone '{}': {}", playerName, zone.name, expression, error);
        String detail = error.getMessage();
        if (detail == null || detail.isBlank()) detail = error.getClass().getSimpleName();
        zone.lastError = "Condition error | Player: " + playerName + " | " + expression + " | " + detail;
        // lastError is capped at 1000 characters.
        if (zone.lastError.length() > 1000) zone.lastError = zone.lastError.substring(0, 1000);
        MapperData.get(player.m_284548_()).dirty();
        // Syncs after lastError changes.
        net.brinovel.network.ModNetwork.sync(player);
        if (!net.brinovel.config.BrinoVelSettings.actionErrorsInChat()) return;
        player.m_213846_(Component.m_237113_("Condition error for " + playerName + " in zone '" + zone.name + "': " + expression + " (" + detail + ")"));
    }

    /**
     * Used only by exists(...). It rewrites "var.global.x" to "global.x" and "var.player.x" to
     * "player.x", matching the prefix case-insensitively; null becomes an empty string.
     */
    private static String normalizeVariableKey(String key) {
        if (key == null) return "";
        if (key.regionMatches(true, 0, "var.global.", 0, "var.global.".length())) return "global." + key.substring("var.global.".length());
        if (key.regionMatches(true, 0, "var.player.", 0, "var.player.".length())) return "player." + key.substring("var.player.".length());
        return key;
    }
    /**
     * A recursive-descent parser. Its precedence from loosest to tightest is ||, &&, a single
     * comparison, then an atom with optional !. The evaluate flag lets a skipped branch be parsed
     * for syntax, advancing index, without reading any values.
     */
    private static final class ConditionParser {
        private final java.util.List<String> tokens = new java.util.ArrayList<>();
        private final ServerPlayer player;
        private final MapperData data;
        private int index;

        ConditionParser(String expression, ServerPlayer player, MapperData data) {
            this.player = player; this.data = data;
            // TOKEN is applied with lookingAt from each position; its leading \s* consumes spaces,
            // and trim removes trailing ones. A character that no alternative matches throws.
            java.util.regex.Matcher tokenMatcher = TOKEN.matcher(expression.trim());
            int pos = 0;
            while (pos < expression.trim().length()) {
                tokenMatcher.region(pos, expression.trim().length());
                if (!tokenMatcher.lookingAt()) throw new IllegalArgumentException("Unexpected token near: " + expression.trim().substring(pos));
                tokens.add(tokenMatcher.group(1));
                pos = tokenMatcher.end();
            }
            // An expression made only of whitespace is rejected here.
            if (tokens.isEmpty()) throw new IllegalArgumentException("Empty condition");
        }

        /**
         * All tokens must be consumed. For example, "health > 5 6" throws at "6".
         */
        boolean parse() {
            boolean value = parseOr(true);
            if (index != tokens.size()) throw new IllegalArgumentException("Unexpected token: " + tokens.get(index));
            return value;
        }

        private boolean parseOr(boolean evaluate) {
            boolean left = parseAnd(evaluate);
            while (take("||")) {
                // Whether the right side is evaluated is left to ConditionLogic; either way it is
                // parsed, so index moves past it.
                boolean offerEvaluate = evaluate && ConditionLogic.shouldEvaluateRightForOr(left);
                boolean right = parseAnd(offerEvaluate);
                if (evaluate) left = left || right;
            }
            // Returns false whenever evaluate is false; callers that are not evaluating ignore the
            // result.
            return evaluate && left;
        }

        private boolean parseAnd(boolean evaluate) {
            boolean left = parseComparison(evaluate);
            while (take("&&")) {
                boolean offerEvaluate = evaluate && ConditionLogic.shouldEvaluateRightForAnd(left);
                boolean right = parseComparison(offerEvaluate);
                if (evaluate) left = left && right;
            }
            return evaluate && left;
        }

        private boolean parseComparison(boolean evaluate) {
            // At most one operator is read, so "a < b < c" leaves the second "<" for parse to
            // reject.
            Object left = parseAtom(evaluate);
            if (index < tokens.size() && COMPARISON_OPERATORS.contains(tokens.get(index))) {
                String operator = tokens.get(index++);
                Object right = parseAtom(evaluate);
                return evaluate && compareObjects(left, operator, right);
            }
            // Without an operator, the atom's truthiness is the result.
            return evaluate && truthy(left);
        }

        private Object parseAtom(boolean evaluate) {
            // Recursion allows "!!x". Because ! applies to an atom, "!a == b" means (!a) == b.
            if (take("!")) {
                Object value = parseAtom(evaluate);
                return evaluate && !truthy(value);
            }
            if (take("(")) {
                // A parenthesised group yields a Boolean, so "(x) == 1" is compared as booleans.
                boolean value = parseOr(evaluate);
                if (!take(")")) throw new IllegalArgumentException("Missing closing parenthesis");
                return value;
            }
            if (index >= tokens.size()) throw new IllegalArgumentException("Expected value");
            String token = tokens.get(index++);
            // exists is special only when followed by "("; a bare "exists" is resolved as a
            // variable.
            if (token.equalsIgnoreCase("exists") && take("(")) {
                if (index >= tokens.size()) throw new IllegalArgumentException("Expected variable name in exists(...)");
                String key = tokens.get(index++);
                if (!take(")")) throw new IllegalArgumentException("Missing ')' after exists(...)");
                return evaluate && data.hasVariable(player.m_20148_(), normalizeVariableKey(key));
            }
            if ((token.startsWith("\"") && token.endsWith("\"")) || (token.startsWith("'") && token.endsWith("'"))) {
                // Strips the quotes and unescapes \" and \'. TOKEN only produces quoted tokens
                // whose closing quote matches the opening one.
                return token.substring(1, token.length() - 1).replace("\\\"", "\"").replace("\\'", "'");
            }
            if (token.equalsIgnoreCase("true")) return true;
            if (token.equalsIgnoreCase("false")) return false;
            // Numbers become Double, so "5" and "5.0" compare equal.
            try { return Double.parseDouble(token); } catch (NumberFormatException ignored) { }
            // Identifiers are not resolved while skipping, so unknown variables in a branch that
            // is not evaluated do not throw.
            return evaluate ? resolve(token) : false;
        }

        /**
         * Lookup order is: var.global./var.player. prefixes, blockAt, the built-in names,
         * global./player. prefixes, bare names in globals then player variables, and finally
         * direction words. Built-ins come first, so a player variable named "health" is reachable
         * only as var.player.health. Prefixes match case-insensitively, but the names keep their
         * written case.
         */
        private Object resolve(String key) {
            String k = key.toLowerCase(java.util.Locale.ROOT);
            if (k.startsWith("var.global.")) { String n = key.substring(11); if (!data.globalVars.containsKey(n)) throw new IllegalArgumentException("Unknown global variable: " + n); return data.globalVars.get(n); }
            if (k.startsWith("var.player.")) { String n = key.substring(11); if (!data.playerVars.getOrDefault(player.m_20148_(), Map.of()).containsKey(n)) throw new IllegalArgumentException("Unknown player variable: " + n); return data.playerVars.get(player.m_20148_()).get(n); }
            if (k.startsWith("blockat(")) return readBlockProperty(key, player.m_284548_());
            return switch (k) {
                case "health", "player.health" -> (double) player.m_21223_();
                case "max_health", "player.max_health" -> (double) player.m_21233_();
                case "absorption", "player.absorption" -> (double) player.m_6103_();
                case "food", "player.food" -> (double) player.m_36324_().m_38702_();
                case "saturation", "player.saturation" -> (double) player.m_36324_().m_38722_();
                case "level", "player.level" -> (double) player.f_36078_;
                case "player.experience" -> (double) player.f_36080_;
                case "player.name" -> player.m_36316_().getName();
                case "player.gamemode" -> player.f_8941_.m_9290_().m_46405_();
                case "player.uuid" -> player.m_20148_().toString();
                case "player.x" -> player.m_20185_();
                case "player.y" -> player.m_20186_();
                case "player.z" -> player.m_20189_();
                case "player.dimension" -> player.m_9236_().m_46472_().m_135782_().toString();
                case "player.armor" -> (double) player.m_21230_();
                case "player.air" -> (double) player.m_20146_();
                case "player.max_air" -> (double) player.m_6062_();
                case "player.on_ground" -> player.m_20096_();
                case "player.sprinting" -> player.m_20142_();
                case "player.sneaking" -> player.m_6047_();
                case "player.alive" -> player.m_6084_();
                case "player.in_water" -> player.m_20069_();
                case "player.underwater" -> player.m_5842_();
                case "player.invisible" -> player.m_20145_();
                case "player.sleeping" -> player.m_5803_();
                case "player.team" -> player.m_5647_() == null ? "" : player.m_5647_().m_5758_();
                case "time" -> (double) (player.m_9236_().m_46468_() % 24000L);
                case "dimension", "dim" -> player.m_9236_().m_46472_().m_135782_().toString();
                // The order matches weatherMatches: the m_46470_ check comes first, so "rain"
                // means m_46471_ is true without it.
                case "weather" -> player.m_9236_().m_46470_() ? "thunder" : player.m_9236_().m_46471_() ? "rain" : "clear";
                default -> {
                    if (k.startsWith("global.")) { String n = key.substring(7); if (!data.globalVars.containsKey(n)) throw new IllegalArgumentException("Unknown global variable: " + n); yield data.globalVars.get(n); }
                    if (k.startsWith("player.")) { String n = key.substring(7); if (!data.playerVars.getOrDefault(player.m_20148_(), Map.of()).containsKey(n)) throw new IllegalArgumentException("Unknown player variable: " + n); yield data.playerVars.get(player.m_20148_()).get(n); }
                    if (data.globalVars.containsKey(key)) yield data.globalVars.get(key);
                    if (data.playerVars.getOrDefault(player.m_20148_(), Map.of()).containsKey(key)) yield data.playerVars.get(player.m_20148_()).get(key);
                    // Direction words resolve to their own lowercase text, allowing comparisons
                    // like "blockAt(1,2,3).facing == north"; a global variable of the same name
                    // takes precedence.
                    if (Set.of("north", "south", "east", "west", "up", "down", "x", "y", "z", "upper", "lower", "left", "right").contains(k)) yield k;
                    throw new IllegalArgumentException("Unknown variable: " + key);
                }
            };
        }

        private Object readBlockProperty(String expression, ServerLevel level) {
            java.util.regex.Matcher matcher = java.util.regex.Pattern
                    .compile("(?i)^blockAt\\((-?\\d+)\\s*,\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\)\\.([A-Za-z_]+)$")
                    .matcher(expression);
            if (!matcher.matches()) throw new IllegalArgumentException("Invalid blockAt expression");
            BlockPos pos = new BlockPos(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
            // A position that fails this check throws, which makes the condition a reported
            // failure.
            if (!level.m_46805_(pos)) throw new IllegalArgumentException("Block chunk is not loaded");
            BlockState state = level.m_8055_(pos);
            var property = findBlockProperty(state, matcher.group(4));
            if (property == null) throw new IllegalArgumentException("Block does not support property: " + matcher.group(4));
            Comparable<?> value = state.m_61143_(property);
            // Booleans stay Boolean; other property values become lowercase text to compare with
            // words such as "north".
            return value instanceof Boolean b ? b : value.toString().toLowerCase(java.util.Locale.ROOT);
        }

        private boolean compareObjects(Object left, String op, Object right) {
            // If either side is Boolean, both are reduced to truthiness and only == and != can be
            // true. For example, "player.sneaking == 1" is true while sneaking.
            if (left instanceof Boolean || right instanceof Boolean) {
                boolean l = truthy(left), r = truthy(right);
                return switch (op) { case "==" -> l == r; case "!=" -> l != r; default -> false; };
            }
            // Two numbers are compared as doubles; otherwise compareValues still tries a numeric
            // parse, so the variable text "10" against 9.0 compares 10 > 9.
            if (left instanceof Number ln && right instanceof Number rn) return compare(ln.doubleValue(), op, rn.doubleValue());
            String l = String.valueOf(left), r = String.valueOf(right);
            return compareValues(l, op, r);
        }

        private boolean truthy(Object value) {
            if (value instanceof Boolean b) return b;
            if (value instanceof Number n) return n.doubleValue() != 0.0;
            // Empty text and "false" in any case are false, but the text "0" is true, while the
            // number 0 is false.
            return value != null && !String.valueOf(value).isEmpty() && !String.valueOf(value).equalsIgnoreCase("false");
        }

        private boolean take(String expected) {
            if (index < tokens.size() && tokens.get(index).equals(expected)) { index++; return true; }
            return false;
        }
    }

    /**
     * An unknown operator yields false.
     */
    private static boolean compare(double x, String op, double y) { return switch (op) { case "==" -> x == y; case "!=" -> x != y; case ">" -> x > y; case "<" -> x < y; case ">=" -> x >= y; case "<=" -> x <= y; default -> false; }; }

    /**
     * Without a zone, failures are logged and optionally shown in chat, but never stored in
     * lastError.
     */
    public static void runActions(ServerPlayer p, MapperData d, java.util.List<String> actions) { runActions(p, d, null, actions); }

    private static void runActions(ServerPlayer p, MapperData d, TriggerZone z, java.util.List<String> actions) {
        // Iterates over a copy, and each action's exception is caught, so a failing action does
        // not stop the ones after it.
        for (String a : new ArrayList<>(actions)) {
            try { executeAction(p, d, a); }
            catch (Exception e) {
                BrinoVelMod.LOGGER.warn("Action failed for {}: {}", p.m_36316_().getName(), a, e);
                if (z != null) {
                    String detail = e.getMessage();
                    if (detail == null || detail.isBlank()) detail = e.getClass().getSimpleName();
                    z.lastError = "Action error | Player: " + p.m_36316_().getName() + " | " + a + " | " + detail;
                    if (z.lastError.length() > 1000) z.lastError = z.lastError.substring(0, 1000);
                    d.dirty(); net.brinovel.network.ModNetwork.sync(p);
                }
                if (net.brinovel.config.BrinoVelSettings.actionErrorsInChat()) {
                    p.m_213846_(Component.m_237113_("Action failed for " + p.m_36316_().getName() + ": " + a));
                }
            }
        }
    }

    /**
     * The forms are tried in order: player variable set, player variable remove, blockAt
     * assignment, then a type word (or inline "type:value"). Null or blank input does nothing.
     */
    public static void executeAction(ServerPlayer p, MapperData d, String raw) {
        String a = raw == null ? "" : raw.trim(); if (a.isEmpty()) return;
        // Matches forms like "var.player.coins.set = 5"; "==" is accepted in place of "=".
        java.util.regex.Matcher playerVar = java.util.regex.Pattern
                .compile("(?i)^var\\.player\\.([A-Za-z_][A-Za-z0-9_-]*)\\.set\\s*(?:==|=)\\s*(.+)$")
                .matcher(a);
        if (playerVar.matches()) {
                String key = playerVar.group(1);
                // For example, "(\"hi ${player.name}\")" becomes "hi" followed by the player's
                // name once expandActionValue strips the parentheses and quotes.
                String value = expandActionValue(p, d, playerVar.group(2).trim());
                Map<String, String> vars = d.playerVars.computeIfAbsent(p.m_20148_(), ignored -> new LinkedHashMap<>());
                // Marks data dirty only when the stored value actually changes.
                if (!value.equals(vars.get(key))) { vars.put(key, value); d.dirty(); }
                return;
        }
        java.util.regex.Matcher removePlayerVar = java.util.regex.Pattern
                .compile("(?i)^var\\.player\\.([A-Za-z_][A-Za-z0-9_-]*)\\.remove$")
                .matcher(a);
        if (removePlayerVar.matches()) {
            Map<String, String> vars = d.playerVars.get(p.m_20148_());
            // A player's variable map is removed once its last entry goes.
            if (vars != null && vars.remove(removePlayerVar.group(1)) != null) { if (vars.isEmpty()) d.playerVars.remove(p.m_20148_()); d.dirty(); }
            return;
        }
        // The assigned value is limited to letters, digits, '_' and '-'; property errors from
        // setBlockProperty propagate to the caller.
        java.util.regex.Matcher blockMatcher = java.util.regex.Pattern
                .compile("(?i)^blockAt\\((-?\\d+)\\s*,\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\)\\.([A-Za-z_]+)\\s*=\\s*([A-Za-z0-9_-]+)$")
                .matcher(a);
        if (blockMatcher.matches()) {
            setBlockProperty(p, p.m_284548_(), Integer.parseInt(blockMatcher.group(1)), Integer.parseInt(blockMatcher.group(2)), Integer.parseInt(blockMatcher.group(3)),
                    blockMatcher.group(4), blockMatcher.group(5));
            return;
        }
        String[] parts = a.split("\\s+"); String type = parts[0].toLowerCase(java.util.Locale.ROOT);
        String remainder = a.length() > parts[0].length() ? a.substring(parts[0].length()).trim() : "";
        // Uses the first colon, so "sound:minecraft:block.note_block.pling 1 2" gives type sound
        // with parts ["sound", "minecraft:block.note_block.pling", "1", "2"], keeping the
        // namespace colon of the id.
        int colon = parts[0].indexOf(':');
        if (colon > 0) {
            String inlineType = parts[0].substring(0, colon).toLowerCase(java.util.Locale.ROOT);
            // Only these words are split inline; any other "x:y" stays as the type and falls to
            // default.
            if (Set.of("command", "sound", "particle", "effect", "teleport", "freeze", "inventory", "redstone", "zone", "delay").contains(inlineType)) {
                type = inlineType;
                String firstValue = parts[0].substring(colon + 1);
                remainder = firstValue + (remainder.isEmpty() ? "" : " " + remainder);
                // Inline command text goes straight to runCommand, so its spaces are kept exactly.
                if (type.equals("command")) { runCommand(p, remainder, d); return; }
                parts = (type + (remainder.isEmpty() ? "" : " " + remainder)).split("\\s+");
            }
        }
        switch (type) {
            case "command" -> runCommand(p, remainder, d);
            // Volume and pitch default to 1; an unknown sound id does nothing.
            case "sound" -> { if (parts.length < 2) return; ResourceLocation id = ResourceLocation.m_135820_(parts[1]); SoundEvent sound = id == null ? null : ForgeRegistries.SOUND_EVENTS.getValue(id); if (sound != null) p.m_9236_().m_5594_(null, p.m_20183_(), sound, SoundSource.PLAYERS, parts.length > 2 ? Float.parseFloat(parts[2]) : 1f, parts.length > 3 ? Float.parseFloat(parts[3]) : 1f); }
            // count is clamped to 1..200 and defaults to 12; only simple particle types are
            // spawned, and others are ignored.
            case "particle" -> { if (parts.length < 2) return; ResourceLocation id = ResourceLocation.m_135820_(parts[1]); ParticleType<?> t = id == null ? null : BuiltInRegistries.f_257034_.m_7745_(id); int count = parts.length > 2 ? Math.max(1, Math.min(200, Integer.parseInt(parts[2]))) : 12; if (t instanceof SimpleParticleType st) p.m_284548_().m_8767_(st, p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(), count, 0.35, 0.5, 0.35, 0.02); }
            // Duration is in seconds times 20, defaulting to 5 seconds (100 ticks); the amplifier
            // defaults to 0.
            case "effect" -> { if (parts.length < 2) return; ResourceLocation id = ResourceLocation.m_135820_(parts[1]); MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id); if (effect != null) p.m_7292_(new MobEffectInstance(effect, (parts.length > 2 ? Integer.parseInt(parts[2]) : 5) * 20, parts.length > 3 ? Integer.parseInt(parts[3]) : 0)); }
            case "teleport" -> { if (parts.length >= 4) p.m_6021_(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3])); }
            // ticks is clamped to 1..12000 and defaults to 20, then merged with any longer freeze.
            case "freeze" -> { int ticks = parts.length > 1 ? Math.max(1, Math.min(12000, Integer.parseInt(parts[1]))) : 20; FREEZE_UNTIL.merge(p.m_20148_(), p.m_20194_().m_129783_().m_46467_() + ticks, Math::max); }
            // "delay 40 sound x" queues "sound x" for this player, 40 ticks from now; "delay 40"
            // with nothing after it does nothing. ticks is clamped to 1..72000.
            case "delay" -> {
                int firstSpace = remainder.indexOf(' ');
                if (firstSpace > 0) {
                    int ticks = Math.max(1, Math.min(72000, Integer.parseInt(remainder.substring(0, firstSpace))));
                    String scheduled = remainder.substring(firstSpace + 1).trim();
                    if (!scheduled.isEmpty()) {
                        // The queue is capped at 10,000; beyond that, the new action is dropped
                        // with a warning.
                        if (d.pendingActions.size() >= 10_000) { BrinoVelMod.LOGGER.warn("BrinoVel scheduled-action limit reached; dropping delayed action"); return; }
                        CompoundTag pending = new CompoundTag();
                        pending.m_128356_("at", p.m_20194_().m_129783_().m_46467_() + ticks);
                        pending.m_128359_("player", p.m_20148_().toString());
                        pending.m_128359_("action", scheduled);
                        d.pendingActions.add(pending); d.dirty();
                    }
                }
            }
            // Form "zone <enable|disable|reset> <name>". The lowercase map key is tried first,
            // then a case-insensitive search of zone names.
            case "zone" -> {
                if (parts.length < 3) return;
                String zoneName = parts[2];
                String zoneKey = zoneName.toLowerCase(java.util.Locale.ROOT);
                TriggerZone z = d.zones.get(zoneKey);
                if (z == null) z = d.zones.values().stream().filter(zone -> zone.name.equalsIgnoreCase(zoneName)).findFirst().orElse(null);
                if (z == null) {
                    BrinoVelMod.LOGGER.warn("BrinoVel: zone action references unknown zone '{}': {}", parts[2], raw);
                    return;
                }
                switch (parts[1].toLowerCase(java.util.Locale.ROOT)) {
                    case "enable" -> z.enabled = true;
                    // Clearing containment means players still inside get a fresh enter once the
                    // zone is enabled again.
                    case "disable" -> { z.enabled = false; z.currentlyInside.clear(); z.nextStayAt.clear(); }
                    // Reset wipes all trigger history, including one-time records, so one-time
                    // events can fire again.
                    case "reset" -> { z.triggeredPlayers.clear(); z.oneTimeEvents.clear(); z.lastTriggered.clear(); z.eventLastTriggered.clear(); z.currentlyInside.clear(); z.nextStayAt.clear(); }
                    // An unknown operation returns early, skipping the dirty flag and the sync.
                    default -> { BrinoVelMod.LOGGER.warn("BrinoVel: unknown zone action '{}': {}", parts[1], raw); return; }
                }
                d.dirty();
                for (ServerPlayer online : p.m_20194_().m_6846_().m_11314_()) net.brinovel.network.ModNetwork.sync(online);
            }
            // Save overwrites any earlier save; restore does nothing without a saved "items" list
            // and leaves the saved copy in place, so it can be restored again.
            case "inventory" -> { if (parts.length < 2) return; UUID id = p.m_20148_(); if (parts[1].equalsIgnoreCase("save")) { CompoundTag tag = new CompoundTag(); tag.m_128365_("items", p.m_150109_().m_36026_(new ListTag())); d.savedInventories.put(id, tag); d.dirty(); } else if (parts[1].equalsIgnoreCase("restore")) { CompoundTag tag = d.savedInventories.get(id); if (tag != null && tag.m_128425_("items", 9)) { p.m_150109_().m_6211_(); p.m_150109_().m_36035_(tag.m_128437_("items", 10)); p.f_36095_.m_38946_(); } } }
            case "redstone" -> {
                if (parts.length < 5) return;
                // Form "redstone x y z ticks"; ticks is clamped to 1..72000.
                BlockPos pos = new BlockPos(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])); int ticks = Math.max(1, Math.min(72000, Integer.parseInt(parts[4])));
                ServerLevel level = p.m_284548_(); BlockState old = level.m_8055_(pos); level.m_7731_(pos, Blocks.f_50330_.m_49966_(), 3);
                // The temporary block is placed before the limit check, so at the limit the old
                // state is written straight back.
                if (REDSTONE.size() >= 10_000) { level.m_7731_(pos, old, 3); BrinoVelMod.LOGGER.warn("BrinoVel temporary-redstone limit reached; refusing action"); return; }
                REDSTONE.add(new RedstoneRestore(p.m_20194_().m_129783_().m_46467_() + ticks, level.m_46472_().m_135782_(), pos, old));
            }
            // Unknown types do nothing apart from this check on the untrimmed raw text.
            default -> { if (raw.startsWith("command:")) runCommand(p, raw.substring(8), d); }
        }
    }

    /**
     * "direction" is treated as "facing", and property names match case-insensitively; null means
     * the block has no such property.
     */
    private static net.minecraft.world.level.block.state.properties.Property<?> findBlockProperty(BlockState state, String requested) {
        String normalized = requested.equalsIgnoreCase("direction") ? "facing" : requested;
        for (var property : state.m_61147_()) if (property.m_61708_().equalsIgnoreCase(normalized)) return property;
        return null;
    }

    /**
     * Strips one layer of parentheses, then one layer of matching quotes, before data.expand and
     * the two ${player.*} replacements.
     */
    private static String expandActionValue(ServerPlayer player, MapperData data, String rawValue) {
        String value = rawValue.trim();
        if (value.length() >= 2 && value.startsWith("(") && value.endsWith(")")) value = value.substring(1, value.length() - 1).trim();
        if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\"")) || (value.startsWith("'") && value.endsWith("'")))) value = value.substring(1, value.length() - 1);
        value = data.expand(player.m_20148_(), value);
        return value.replace("${player.name}", player.m_36316_().getName()).replace("${player.uuid}", player.m_20148_().toString());
    }

    /**
     * Exceptions are not caught here; runActions records them in the zone's lastError.
     */
    private static void setBlockProperty(ServerPlayer player, ServerLevel level, int x, int y, int z, String propertyName, String requested) {
        BlockPos pos = new BlockPos(x, y, z);
        if (!level.m_46805_(pos)) throw new IllegalArgumentException("Block chunk is not loaded at " + pos);
        BlockState state = level.m_8055_(pos);
        var property = findBlockProperty(state, propertyName);
        if (property == null) throw new IllegalArgumentException("Block " + state.m_60734_() + " does not support property " + propertyName);
        setPropertyValue(player, level, pos, state, property, requested);
    }

    /**
     * The type parameter ties the parsed value to the property's own type. The requested value is
     * lowercased before parsing, so "TRUE" is accepted.
     */
    private static <T extends Comparable<T>> void setPropertyValue(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState currentState, net.minecraft.world.level.block.state.properties.Property<T> property, String requested) {
        String normalizedValue = requested.toLowerCase(java.util.Locale.ROOT);
        java.util.Optional<T> parsed = property.m_6215_(normalizedValue);
        if (parsed.isEmpty()) throw new IllegalArgumentException("Invalid value '" + requested + "' for property " + property.m_61708_());
        // Doors are opened through the block so that both halves are updated together.
        if (currentState.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock door && property.m_61708_().equalsIgnoreCase("open") && currentState.m_61138_(BlockStateProperties.f_61446_)) {
            door.m_153165_(player, level, currentState, pos, Boolean.parseBoolean(normalizedValue));
            return;
        }
        BlockState updated = currentState.m_61124_(property, parsed.get());
        level.m_7731_(pos, updated, 3);
    }

    private static void runCommand(ServerPlayer p, String cmd, MapperData d) {
        // Line breaks become spaces so multi-line text runs as one command, and one leading slash
        // is removed.
        String expanded = expand(d, p, cmd).replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ').trim();
        if (expanded.startsWith("/")) expanded = expanded.substring(1);
        p.m_20194_().m_129892_().m_230957_(p.m_20203_(), expanded);
    }

    /**
     * Replacement order is global ${name}, then player variables as ${player.name}, then
     * built-ins. A player variable named "health" therefore replaces ${player.health} before the
     * built-in value can. Unknown placeholders are left as they are.
     */
    public static String expand(MapperData d, ServerPlayer p, String s) {
        String out = s;
        Map<String, String> values = new LinkedHashMap<>();
        values.put("name", p.m_36316_().getName());
        values.put("uuid", p.m_20148_().toString());
        values.put("gamemode", p.f_8941_.m_9290_().m_46405_());
        values.put("health", Double.toString(p.m_21223_()));
        values.put("max_health", Double.toString(p.m_21233_()));
        values.put("absorption", Double.toString(p.m_6103_()));
        values.put("food", Integer.toString(p.m_36324_().m_38702_()));
        values.put("saturation", Float.toString(p.m_36324_().m_38722_()));
        values.put("level", Integer.toString(p.f_36078_));
        values.put("experience", Float.toString(p.f_36080_));
        values.put("x", Double.toString(p.m_20185_()));
        values.put("y", Double.toString(p.m_20186_()));
        values.put("z", Double.toString(p.m_20189_()));
        values.put("dimension", p.m_9236_().m_46472_().m_135782_().toString());
        values.put("armor", Integer.toString(p.m_21230_()));
        values.put("air", Integer.toString(p.m_20146_()));
        values.put("max_air", Integer.toString(p.m_6062_()));
        values.put("on_ground", Boolean.toString(p.m_20096_()));
        values.put("sprinting", Boolean.toString(p.m_20142_()));
        values.put("sneaking", Boolean.toString(p.m_6047_()));
        values.put("alive", Boolean.toString(p.m_6084_()));
        values.put("in_water", Boolean.toString(p.m_20069_()));
        values.put("underwater", Boolean.toString(p.m_5842_()));
        values.put("invisible", Boolean.toString(p.m_20145_()));
        values.put("sleeping", Boolean.toString(p.m_5803_()));
        values.put("team", p.m_5647_() == null ? "" : p.m_5647_().m_5758_());
        for (var e : d.globalVars.entrySet()) out = out.replace("${" + e.getKey() + "}", e.getValue());
        for (var e : d.playerVars.getOrDefault(p.m_20148_(), Map.of()).entrySet()) out = out.replace("${player." + e.getKey() + "}", e.getValue());
        for (var e : values.entrySet()) out = out.replace("${player." + e.getKey() + "}", e.getValue());
        return out;
    }
    /**
     * blockAt comes first so its commas and dots stay one token, and two-character operators come
     * before single ones. Identifiers may contain . / : -, so "minecraft:overworld" is one token.
     */
    private static final java.util.regex.Pattern TOKEN = java.util.regex.Pattern.compile(
            "\\s*(blockAt\\([-+]?\\d+\\s*,\\s*[-+]?\\d+\\s*,\\s*[-+]?\\d+\\)\\.[A-Za-z_]+|>=|<=|==|!=|&&|\\|\\||[()!<>]|\"(?:\\\\.|[^\"])*\"|'(?:\\\\.|[^'])*'|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)|[A-Za-z_][A-Za-z0-9_./:-]*)");
    /** The comparisons that the expression parser reads between two operands. */
    private static final Set<String> COMPARISON_OPERATORS = Set.of("==", "!=", ">", "<", ">=", "<=");
    /**
     * Numeric when both sides parse as doubles ("10" > "9" is true); otherwise text is compared
     * case-sensitively with compareTo, so "b" > "a".
     */
    private static boolean compareValues(String left, String op, String right) {
        try {
            double l = Double.parseDouble(left), r = Double.parseDouble(right);
            return compare(l, op, r);
        } catch (NumberFormatException ignored) {
            int cmp = left.compareTo(right);
            return switch (op) { case "==" -> left.equals(right); case "!=" -> !left.equals(right); case ">" -> cmp > 0; case "<" -> cmp < 0; case ">=" -> cmp >= 0; case "<=" -> cmp <= 0; default -> false; };
        }
    }
    /**
     * clear requires m_46471_ false, rain requires m_46471_ true and m_46470_ false, and thunder
     * requires m_46470_; any other word is false.
     */
    private static boolean weatherMatches(ServerPlayer p, String w) { return switch (w.toLowerCase(java.util.Locale.ROOT)) { case "clear" -> !p.m_9236_().m_46471_(); case "rain" -> p.m_9236_().m_46471_() && !p.m_9236_().m_46470_(); case "thunder" -> p.m_9236_().m_46470_(); default -> false; }; }
}
