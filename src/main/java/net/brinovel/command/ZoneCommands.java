/*
 * Builds the command tree for managing trigger zones and string variables, registered under
 * "brinovel" and, when settings allow, also under "mz". Each executor loads MapperData for the
 * source's level and looks up zones by a lower-cased key. It then changes a zone's lists or flags
 * or the variable maps, marks the data dirty, and usually syncs the calling player through
 * ModNetwork. Zones are built from two points kept per player UUID in ZoneWandItem.FIRST and
 * SECOND, which a successful create consumes. Export and import move one zone to or from a JSON
 * file in the config directory's brinovel/exports folder. Executors return 0 on failure and 1 or a
 * count on success, and Brigadier uses that as the command result.
 */
package net.brinovel.command;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.brinovel.config.BrinoVelSettings;
import net.brinovel.data.MapperData;
import net.brinovel.item.ModItems;
import net.brinovel.item.ZoneWandItem;
import net.brinovel.network.ModNetwork;
import net.brinovel.zone.TriggerZone;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Static holder for the command tree; the private constructor keeps it from being instantiated.
 */
public final class ZoneCommands {
    private ZoneCommands() {}

    /**
     * Settings are loaded first because the flag checked next is read from them. Each root literal
     * gets its own node tree from a separate buildRoot call, so "brinovel" and "mz" behave the
     * same.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        BrinoVelSettings.load();
        dispatcher.register(buildRoot("brinovel"));
        if (BrinoVelSettings.shortCommandEnabled()) {
            dispatcher.register(buildRoot("mz"));
        }
    }

    /**
     * Every subcommand hangs below this root, so the requires predicate on the root applies to all
     * of them. Typing only the root literal runs the same executor as "gui".
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildRoot(String literal) {
        return Commands.m_82127_(literal)
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> openGui(ctx.getSource()))
                .then(Commands.m_82127_("gui").executes(ctx -> openGui(ctx.getSource())))
                .then(Commands.m_82127_("wand").executes(ctx -> giveWand(ctx.getSource())))
                .then(Commands.m_82127_("list").executes(ctx -> listZones(ctx.getSource())))
                .then(createCommand())
                .then(removeCommand())
                .then(enableCommand())
                .then(resetCommand())
                .then(shapeCommand())
                .then(actionCommand())
                .then(conditionCommand())
                .then(exportCommand())
                .then(importCommand())
                .then(variableCommand());
    }

    /**
     * Any CommandSyntaxException raised while getting the player propagates to Brigadier, which
     * reports it instead of returning a result, so the GUI request is never sent.
     */
    private static int openGui(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ModNetwork.openGui(player);
        return 1;
    }

    /**
     * Creates a new stack of the registered zone wand item, passes it to the player and sends the
     * wand_given message in green. Returns 1 once these calls complete.
     */
    private static int giveWand(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        player.m_150109_().m_36054_(new ItemStack(ModItems.ZONE_WAND.get()));
        player.m_213846_(Component.m_237115_("message.brinovel.wand_given").m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * The result is the number of zones listed, so an empty map gives 0 after the no_zones
     * message. Each zone gets one line in the form "name [shape] enabled @ dimension", with
     * "disabled" in place of "enabled" when the flag is off.
     */
    private static int listZones(CommandSourceStack source) {
        MapperData data = MapperData.get(source.m_81372_());
        if (data.zones.isEmpty()) {
            source.m_288197_(() -> Component.m_237115_("message.brinovel.no_zones"), false);
            return 0;
        }
        data.zones.values().forEach(zone -> source.m_288197_(() -> Component.m_237113_(zone.name + " [" + zone.shape + "] " + (zone.enabled ? "enabled" : "disabled") + " @ " + zone.dimension), false));
        return data.zones.size();
    }

    /**
     * Syncs only when the source's entity is a ServerPlayer that passes the m_20310_(2) check. A
     * source without an entity fails instanceof, because null is never an instance, so nothing is
     * sent.
     */
    private static void syncIfPlayer(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player && player.m_20310_(2)) {
            ModNetwork.sync(player);
        }
    }

    /**
     * Needs a player source, because the two wand points are looked up by that player's UUID. The
     * zone is stored under the lower-cased name, so "Gate" and "gate" share a key, while the zone
     * keeps the spelling as typed for display. The dimension comes from the player's current
     * level.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createCommand() {
        return Commands.m_82127_("create")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            UUID playerId = player.m_20148_();
                            BlockPos first = ZoneWandItem.FIRST.get(playerId);
                            BlockPos second = ZoneWandItem.SECOND.get(playerId);
                            // If either point is missing the command stops here with nothing
                            // changed, and any point already set stays for the next attempt.
                            if (first == null || second == null) {
                                ctx.getSource().m_81352_(Component.m_237115_("message.brinovel.select_points"));
                                return 0;
                            }
                            String name = StringArgumentType.getString(ctx, "name");
                            String key = normalizeName(name);
                            MapperData data = MapperData.get(player.m_284548_());
                            // The duplicate check runs before the zone is built, and the wand
                            // points stay set so the player can retry with another name.
                            if (data.zones.containsKey(key)) {
                                ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.zone_exists", name));
                                return 0;
                            }
                            TriggerZone zone = new TriggerZone(name, first, second, player.m_9236_().m_46472_().m_135782_());
                            data.zones.put(key, zone);
                            // Marks the saved data as changed so the new zone is written out;
                            // without it the zone could live only in memory.
                            data.dirty();
                            // Points are cleared only after a successful create, so each new zone
                            // needs two fresh points. The client-side preview is cleared to match.
                            ZoneWandItem.FIRST.remove(playerId);
                            ZoneWandItem.SECOND.remove(playerId);
                            ModNetwork.clearWandPreview(player);
                            ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.zone_created", name, zone.getSizeX(), zone.getSizeY(), zone.getSizeZ()), true);
                            // Syncs the player directly, without the extra check that syncIfPlayer
                            // makes.
                            ModNetwork.sync(player);
                            return 1;
                        }));
    }

    /**
     * Tab suggestions come from the current zone keys, which are the lower-cased names.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> removeCommand() {
        return Commands.m_82127_("remove")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(MapperData.get(ctx.getSource().m_81372_()).zones.keySet(), builder))
                        .executes(ctx -> {
                            MapperData data = MapperData.get(ctx.getSource().m_81372_());
                            String name = StringArgumentType.getString(ctx, "name");
                            // Removes by the lower-cased key, so any casing of the name matches. A
                            // null result means no zone had that key.
                            TriggerZone removed = data.zones.remove(normalizeName(name));
                            if (removed == null) {
                                ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.unknown_zone", name));
                                return 0;
                            }
                            data.dirty();
                            syncIfPlayer(ctx.getSource());
                            // The confirmation uses the removed zone's stored spelling, not the
                            // text that was typed.
                            ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.zone_removed", removed.name), true);
                            return 1;
                        }));
    }

    /**
     * Sets a zone's enabled flag from a true/false argument. The zone is found case-insensitively
     * through findZone.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> enableCommand() {
        return Commands.m_82127_("enable")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    MapperData data = MapperData.get(ctx.getSource().m_81372_());
                                    String name = StringArgumentType.getString(ctx, "name");
                                    TriggerZone zone = findZone(data, name);
                                    if (zone == null) {
                                        ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.unknown_zone", name));
                                        return 0;
                                    }
                                    zone.enabled = BoolArgumentType.getBool(ctx, "enabled");
                                    // On disable, the currentlyInside and nextStayAt collections
                                    // are emptied so that tracking from before the disable does
                                    // not carry over into a later enable. Enabling leaves them as
                                    // they are.
                                    if (!zone.enabled) {
                                        zone.currentlyInside.clear();
                                        zone.nextStayAt.clear();
                                    }
                                    data.dirty();
                                    syncIfPlayer(ctx.getSource());
                                    ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.zone_enabled", zone.name, zone.enabled), true);
                                    return 1;
                                })));
    }

    /**
     * Clears the zone's per-player and per-event trigger history, kept in six collections. Shape,
     * actions, conditions and the enabled flag stay unchanged.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> resetCommand() {
        return Commands.m_82127_("reset")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            MapperData data = MapperData.get(ctx.getSource().m_81372_());
                            String name = StringArgumentType.getString(ctx, "name");
                            TriggerZone zone = findZone(data, name);
                            if (zone == null) {
                                ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.unknown_zone", name));
                                return 0;
                            }
                            zone.triggeredPlayers.clear();
                            zone.oneTimeEvents.clear();
                            zone.lastTriggered.clear();
                            zone.eventLastTriggered.clear();
                            zone.currentlyInside.clear();
                            zone.nextStayAt.clear();
                            data.dirty();
                            syncIfPlayer(ctx.getSource());
                            ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.zone_reset", zone.name), true);
                            return 1;
                        }));
    }

    /**
     * The suggestions offer three shapes, but any single word is accepted and checked against the
     * enum.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> shapeCommand() {
        return Commands.m_82127_("shape")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .then(Commands.m_82129_("shape", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(List.of("box", "sphere", "cylinder"), builder))
                                .executes(ctx -> {
                                    MapperData data = MapperData.get(ctx.getSource().m_81372_());
                                    String name = StringArgumentType.getString(ctx, "name");
                                    TriggerZone zone = findZone(data, name);
                                    if (zone == null) {
                                        ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.unknown_zone", name));
                                        return 0;
                                    }
                                    try {
                                        // Upper-casing with Locale.ROOT turns "Sphere" into
                                        // "SPHERE" whatever the server's default locale is. Under
                                        // a Turkish locale, for example, "i" would map to a dotted
                                        // capital and "cylinder" would fail valueOf. An unknown
                                        // word makes valueOf throw IllegalArgumentException, which
                                        // is reported as invalid_shape.
                                        zone.shape = TriggerZone.Shape.valueOf(StringArgumentType.getString(ctx, "shape").toUpperCase(Locale.ROOT));
                                    } catch (IllegalArgumentException e) {
                                        ctx.getSource().m_81352_(Component.m_237115_("message.brinovel.invalid_shape"));
                                        return 0;
                                    }
                                    // On success there is no chat confirmation; the change is only
                                    // saved and synced.
                                    data.dirty();
                                    syncIfPlayer(ctx.getSource());
                                    return 1;
                                })));
    }

    /**
     * Appends one action string to a zone's enter, exit or stay list. The action argument is
     * greedy, so it takes the rest of the input, spaces included.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> actionCommand() {
        return Commands.m_82127_("action")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .then(Commands.m_82129_("event", StringArgumentType.word())
                                .then(Commands.m_82129_("action", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            MapperData data = MapperData.get(ctx.getSource().m_81372_());
                                            String name = StringArgumentType.getString(ctx, "name");
                                            TriggerZone zone = findZone(data, name);
                                            if (zone == null) {
                                                ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.unknown_zone", name));
                                                return 0;
                                            }
                                            // The event is lower-cased, so "Enter" and "ENTER"
                                            // both select the enter list.
                                            String event = StringArgumentType.getString(ctx, "event").toLowerCase(Locale.ROOT);
                                            // The switch returns the zone's own list object, so
                                            // the add below changes the zone directly. Any other
                                            // event word gives null and is rejected.
                                            List<String> actions = switch (event) {
                                                case "enter" -> zone.enterActions;
                                                case "exit" -> zone.exitActions;
                                                case "stay" -> zone.stayActions;
                                                default -> null;
                                            };
                                            if (actions == null) {
                                                ctx.getSource().m_81352_(Component.m_237115_("message.brinovel.invalid_event"));
                                                return 0;
                                            }
                                            String action = StringArgumentType.getString(ctx, "action");
                                            // A limit of 2048 characters; an action of exactly
                                            // 2048 is accepted.
                                            if (action.length() > 2048) {
                                                ctx.getSource().m_81352_(Component.m_237115_("message.brinovel.action_too_long"));
                                                return 0;
                                            }
                                            // Appends to the end of the list. Duplicates are
                                            // allowed and the order of addition is kept.
                                            actions.add(action);
                                            data.dirty();
                                            syncIfPlayer(ctx.getSource());
                                            ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.action_added", zone.name, event), true);
                                            return 1;
                                        }))));
    }

    /**
     * Appends one greedy-string condition to the zone's conditions list. It does not replace
     * existing entries, and duplicates are allowed.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> conditionCommand() {
        return Commands.m_82127_("condition")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .then(Commands.m_82129_("condition", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    MapperData data = MapperData.get(ctx.getSource().m_81372_());
                                    String name = StringArgumentType.getString(ctx, "name");
                                    TriggerZone zone = findZone(data, name);
                                    if (zone == null) {
                                        ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.unknown_zone", name));
                                        return 0;
                                    }
                                    String condition = StringArgumentType.getString(ctx, "condition");
                                    // Conditions over 512 characters are rejected before anything
                                    // changes.
                                    if (condition.length() > 512) {
                                        ctx.getSource().m_81352_(Component.m_237115_("message.brinovel.condition_too_long"));
                                        return 0;
                                    }
                                    zone.conditions.add(condition);
                                    data.dirty();
                                    syncIfPlayer(ctx.getSource());
                                    ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.condition_added", zone.name), true);
                                    return 1;
                                })));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> exportCommand() {
        return Commands.m_82127_("export")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            MapperData data = MapperData.get(ctx.getSource().m_81372_());
                            String name = StringArgumentType.getString(ctx, "name");
                            TriggerZone zone = findZone(data, name);
                            if (zone == null) {
                                ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.unknown_zone", name));
                                return 0;
                            }
                            try {
                                // The export folder is created if it does not exist, with any
                                // missing parent folders.
                                Path directory = FMLPaths.CONFIGDIR.get().resolve("brinovel/exports");
                                Files.createDirectories(directory);
                                // The file name comes from the zone's stored name through
                                // safeName, so a zone named "gate+1" is written to "gate_1.json".
                                Path file = directory.resolve(safeName(zone.name) + ".json");
                                String json = new GsonBuilder().setPrettyPrinting().create().toJson(zone.toJson());
                                // Files.writeString by default creates the file or truncates an
                                // existing one, so exporting again replaces the earlier file.
                                Files.writeString(file, json);
                                ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.exported", file.toAbsolutePath().toString()), false);
                                return 1;
                            } catch (Exception e) {
                                ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.export_failed", e.getMessage()));
                                return 0;
                            }
                        }));
    }

    /**
     * Reads a zone back from the file that export would write for the requested name, then stores
     * it under that name's lower-cased key.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> importCommand() {
        return Commands.m_82127_("import")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            try {
                                Path directory = FMLPaths.CONFIGDIR.get().resolve("brinovel/exports");
                                // The path uses the same safeName mapping as export, so "gate+1"
                                // reads "gate_1.json".
                                Path file = directory.resolve(safeName(name) + ".json");
                                // A missing file, invalid JSON or a root that is not an object all
                                // throw here and end up in the catch below.
                                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                                TriggerZone imported = TriggerZone.fromJson(json);
                                // safeName can map several names to one file: "gate+1" and
                                // "gate_1" both read "gate_1.json". This check makes sure the file
                                // holds the zone that was asked for, ignoring case.
                                if (!imported.name.equalsIgnoreCase(name)) {
                                    throw new IllegalArgumentException("File zone name does not match requested name.");
                                }
                                MapperData data = MapperData.get(ctx.getSource().m_81372_());
                                String key = normalizeName(name);
                                // An existing zone with the same key is never overwritten; the
                                // import stops with an error and nothing changes.
                                if (data.zones.containsKey(key)) {
                                    ctx.getSource().m_81352_(Component.m_237113_("A zone named '" + name + "' already exists. Remove or rename it before importing."));
                                    return 0;
                                }
                                data.zones.put(key, imported);
                                data.dirty();
                                ctx.getSource().m_288197_(() -> Component.m_237110_("message.brinovel.imported", imported.name), true);
                                return 1;
                            } catch (Exception e) {
                                ctx.getSource().m_81352_(Component.m_237110_("message.brinovel.import_failed", e.getMessage()));
                                return 0;
                            }
                        }));
    }

    /**
     * Builds "var" with set, get, add and remove, each split into a global branch and a player
     * branch. The tree is built from the leaf arguments upward. Global branches call the
     * single-scope helpers with scope "global" and a null target. Player branches pass the
     * "targets" collection to the ForTargets helpers. Values are greedy strings and may contain
     * spaces, while amounts are parsed as doubles.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> variableCommand() {
        var globalSetValue = Commands.m_82129_("value", StringArgumentType.greedyString())
                .executes(ctx -> setVariable(ctx.getSource(), "global", null, StringArgumentType.getString(ctx, "name"), StringArgumentType.getString(ctx, "value")));
        var globalSetName = Commands.m_82129_("name", StringArgumentType.word()).then(globalSetValue);
        var playerSetValue = Commands.m_82129_("value", StringArgumentType.greedyString())
                .executes(ctx -> setForTargets(ctx.getSource(), EntityArgument.m_91477_(ctx, "targets"), StringArgumentType.getString(ctx, "name"), StringArgumentType.getString(ctx, "value")));
        var playerSetName = Commands.m_82129_("name", StringArgumentType.word()).then(playerSetValue);
        var playerSetTargets = Commands.m_82129_("targets", EntityArgument.m_91470_()).then(playerSetName);
        var set = Commands.m_82127_("set")
                .then(Commands.m_82127_("global").then(globalSetName))
                .then(Commands.m_82127_("player").then(playerSetTargets));

        var globalGetName = Commands.m_82129_("name", StringArgumentType.word())
                .executes(ctx -> getVariable(ctx.getSource(), "global", null, StringArgumentType.getString(ctx, "name")));
        var playerGetName = Commands.m_82129_("name", StringArgumentType.word())
                .executes(ctx -> getForTargets(ctx.getSource(), EntityArgument.m_91477_(ctx, "targets"), StringArgumentType.getString(ctx, "name")));
        var playerGetTargets = Commands.m_82129_("targets", EntityArgument.m_91470_()).then(playerGetName);
        var get = Commands.m_82127_("get")
                .then(Commands.m_82127_("global").then(globalGetName))
                .then(Commands.m_82127_("player").then(playerGetTargets));

        var globalAddAmount = Commands.m_82129_("amount", DoubleArgumentType.doubleArg())
                .executes(ctx -> addVariable(ctx.getSource(), "global", null, StringArgumentType.getString(ctx, "name"), DoubleArgumentType.getDouble(ctx, "amount")));
        var globalAddName = Commands.m_82129_("name", StringArgumentType.word()).then(globalAddAmount);
        var playerAddAmount = Commands.m_82129_("amount", DoubleArgumentType.doubleArg())
                .executes(ctx -> addForTargets(ctx.getSource(), EntityArgument.m_91477_(ctx, "targets"), StringArgumentType.getString(ctx, "name"), DoubleArgumentType.getDouble(ctx, "amount")));
        var playerAddName = Commands.m_82129_("name", StringArgumentType.word()).then(playerAddAmount);
        var playerAddTargets = Commands.m_82129_("targets", EntityArgument.m_91470_()).then(playerAddName);
        var add = Commands.m_82127_("add")
                .then(Commands.m_82127_("global").then(globalAddName))
                .then(Commands.m_82127_("player").then(playerAddTargets));

        var globalRemoveName = Commands.m_82129_("name", StringArgumentType.word())
                .executes(ctx -> removeVariable(ctx.getSource(), "global", null, StringArgumentType.getString(ctx, "name")));
        var playerRemoveName = Commands.m_82129_("name", StringArgumentType.word())
                .executes(ctx -> removeForTargets(ctx.getSource(), EntityArgument.m_91477_(ctx, "targets"), StringArgumentType.getString(ctx, "name")));
        var playerRemoveTargets = Commands.m_82129_("targets", EntityArgument.m_91470_()).then(playerRemoveName);
        var remove = Commands.m_82127_("remove")
                .then(Commands.m_82127_("global").then(globalRemoveName))
                .then(Commands.m_82127_("player").then(playerRemoveTargets));

        return Commands.m_82127_("var")
                .then(set)
                .then(get)
                .then(add)
                .then(remove);
    }

    /**
     * The length check runs before any write: a name over 128 characters or a value over 1024 is
     * rejected. Only the non-global branch reads target, so a null target works only with scope
     * "global". The confirmation mentions the target only when one is given.
     */
    private static int setVariable(CommandSourceStack source, String scope, ServerPlayer target, String name, String value) {
        MapperData data = MapperData.get(source.m_81372_());
        if (name.length() > 128 || value.length() > 1024) {
            source.m_81352_(Component.m_237115_("message.brinovel.variable_too_long"));
            return 0;
        }
        if (scope.equals("global")) {
            data.globalVars.put(name, value);
        } else {
            data.playerVars.computeIfAbsent(target.m_20148_(), ignored -> new LinkedHashMap<>()).put(name, value);
        }
        data.dirty();
        source.m_288197_(() -> Component.m_237113_("Set " + scope + " variable " + name + (target == null ? "" : " for " + target.m_36316_().getName())), false);
        // Syncs any ServerPlayer source, without the extra check that syncIfPlayer makes.
        if (source.m_81373_() instanceof ServerPlayer p) {
            ModNetwork.sync(p);
        }
        return 1;
    }

    /**
     * Read-only, so nothing is marked dirty. In player scope, a player with no map falls back to
     * an empty Map.of(), so the lookup returns null and is reported as not found. Values are
     * printed as the stored text, for example "count = 3.0" after an add.
     */
    private static int getVariable(CommandSourceStack source, String scope, ServerPlayer target, String name) {
        MapperData data = MapperData.get(source.m_81372_());
        String value = scope.equals("global") ? data.globalVars.get(name) : data.playerVars.getOrDefault(target.m_20148_(), Map.of()).get(name);
        if (value == null) {
            source.m_81352_(Component.m_237110_("message.brinovel.variable_not_found", name));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(name + " = " + value), false);
        return 1;
    }

    /**
     * The length check runs once before the loop, so either every target gets the value or none
     * does. Each target's map is created on first use. The result is the number of targets, so an
     * empty collection returns 0 even though the data is marked dirty.
     */
    private static int setForTargets(CommandSourceStack source, Collection<ServerPlayer> targets, String name, String value) {
        if (name.length() > 128 || value.length() > 1024) {
            source.m_81352_(Component.m_237115_("message.brinovel.variable_too_long"));
            return 0;
        }
        MapperData data = MapperData.get(source.m_81372_());
        for (ServerPlayer target : targets) {
            data.playerVars.computeIfAbsent(target.m_20148_(), ignored -> new LinkedHashMap<>()).put(name, value);
        }
        data.dirty();
        source.m_288197_(() -> Component.m_237113_("Set player variable " + name + " for " + targets.size() + " player(s)."), false);
        if (source.m_81373_() instanceof ServerPlayer p) ModNetwork.sync(p);
        return targets.size();
    }

    /**
     * Reports each target separately, as either its value or a not-found line. The result counts
     * only targets that had the variable, so three targets of which one has it return 1.
     */
    private static int getForTargets(CommandSourceStack source, Collection<ServerPlayer> targets, String name) {
        MapperData data = MapperData.get(source.m_81372_());
        int found = 0;
        for (ServerPlayer target : targets) {
            String value = data.playerVars.getOrDefault(target.m_20148_(), Map.of()).get(name);
            if (value == null) {
                source.m_81352_(Component.m_237113_("Variable not found for " + target.m_36316_().getName() + ": " + name));
                continue;
            }
            source.m_288197_(() -> Component.m_237113_(target.m_36316_().getName() + ": " + name + " = " + value), false);
            found++;
        }
        return found;
    }

    /**
     * When a player's map becomes empty it is dropped from playerVars, so only players with at
     * least one variable keep an entry. A variable that is not there is reported as not found, and
     * nothing is marked dirty.
     */
    private static int removeVariable(CommandSourceStack source, String scope, ServerPlayer target, String name) {
        MapperData data = MapperData.get(source.m_81372_());
        boolean removed;
        if (scope.equals("global")) {
            removed = data.globalVars.remove(name) != null;
        } else {
            Map<String, String> vars = data.playerVars.get(target.m_20148_());
            // A player with no map counts as not removed, without touching playerVars.
            removed = vars != null && vars.remove(name) != null;
            if (vars != null && vars.isEmpty()) data.playerVars.remove(target.m_20148_());
        }
        if (!removed) {
            source.m_81352_(Component.m_237110_("message.brinovel.variable_not_found", name));
            return 0;
        }
        data.dirty();
        source.m_288197_(() -> Component.m_237113_("Removed " + scope + " variable " + name), false);
        if (source.m_81373_() instanceof ServerPlayer p) ModNetwork.sync(p);
        return 1;
    }

    /**
     * Counts only the targets that actually had the variable. An error is reported only when none
     * did, so two of three targets having it returns 2 and saves the change.
     */
    private static int removeForTargets(CommandSourceStack source, Collection<ServerPlayer> targets, String name) {
        MapperData data = MapperData.get(source.m_81372_());
        int removed = 0;
        for (ServerPlayer target : targets) {
            Map<String, String> vars = data.playerVars.get(target.m_20148_());
            if (vars != null && vars.remove(name) != null) {
                removed++;
                // Drops a player's map once its last variable is gone, in the same way as
                // removeVariable.
                if (vars.isEmpty()) data.playerVars.remove(target.m_20148_());
            }
        }
        if (removed == 0) {
            source.m_81352_(Component.m_237110_("message.brinovel.variable_not_found", name));
            return 0;
        }
        data.dirty();
        int finalRemoved = removed;
        source.m_288197_(() -> Component.m_237113_("Removed player variable " + name + " for " + finalRemoved + " player(s)."), false);
        if (source.m_81373_() instanceof ServerPlayer p) ModNetwork.sync(p);
        return removed;
    }

    /**
     * Global scope works on globalVars directly. Player scope first makes sure the target has a
     * map, then adds to the value stored there.
     */
    private static int addVariable(CommandSourceStack source, String scope, ServerPlayer target, String name, double amount) {
        MapperData data = MapperData.get(source.m_81372_());
        Map<String, String> vars = scope.equals("global") ? data.globalVars : data.playerVars.computeIfAbsent(target.m_20148_(), ignored -> new LinkedHashMap<>());
        try {
            // A missing or blank variable counts as zero. Double.toString writes whole numbers
            // with a fraction, so 1 + 2 is stored as "3.0". A non-finite result is refused.
            vars.put(name, VariableMath.add(vars.get(name), amount));
        } catch (IllegalArgumentException e) {
            // The failure message carries the exception text from VariableMath.add; the stored
            // value stays unchanged.
            source.m_81352_(Component.m_237110_("message.brinovel.variable_add_failed", e.getMessage()));
            return 0;
        }
        data.dirty();
        source.m_288197_(() -> Component.m_237113_("Updated " + scope + " variable " + name), false);
        if (source.m_81373_() instanceof ServerPlayer p) ModNetwork.sync(p);
        return 1;
    }

    /**
     * Adds the same amount to one variable for each target in order. The result is the number of
     * targets when every add succeeds.
     */
    private static int addForTargets(CommandSourceStack source, Collection<ServerPlayer> targets, String name, double amount) {
        MapperData data = MapperData.get(source.m_81372_());
        for (ServerPlayer target : targets) {
            Map<String, String> vars = data.playerVars.computeIfAbsent(target.m_20148_(), ignored -> new LinkedHashMap<>());
            try {
                // A missing or blank variable counts as zero, so adding 5 to an unset variable
                // stores "5.0". Stored text that does not parse, such as "abc", or a non-finite
                // result aborts the loop.
                vars.put(name, VariableMath.add(vars.get(name), amount));
            } catch (IllegalArgumentException e) {
                source.m_81352_(Component.m_237113_("Cannot add to " + name + " for " + target.m_36316_().getName() + ": not a number."));
                // Returns at the first target that cannot be updated. Targets processed
                // earlier keep their updated values, which are saved and synced.
                data.dirty();
                if (source.m_81373_() instanceof ServerPlayer p) ModNetwork.sync(p);
                return 0;
            }
        }
        // Reached only when all targets were updated, so the count in the message equals the
        // collection size.
        data.dirty();
        source.m_288197_(() -> Component.m_237113_("Updated player variable " + name + " for " + targets.size() + " player(s)."), false);
        if (source.m_81373_() instanceof ServerPlayer p) ModNetwork.sync(p);
        return targets.size();
    }
    /**
     * Looks up by the lower-cased key, so any casing of a name finds the same zone; returns null
     * when no zone has that key.
     */
    private static TriggerZone findZone(MapperData data, String name) {
        return data.zones.get(normalizeName(name));
    }

    /**
     * Locale.ROOT keeps zone keys the same on any server locale, so a name stored on one machine
     * is found with the same spelling on another.
     */
    private static String normalizeName(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    // Replaces every character that is unsafe in a file name with an underscore.
    private static String safeName(String name) {
        return name.replaceAll("[^a-zA-Z0-9._-]", "_");
    }
}
