/*
 * Exercises the /brinovel chat command and its /mz alias from start to finish against a test game.
 * Each test starts from a fresh world that holds one box zone named Spawn. Commands go through
 * run, which picks the player or the console as sender and returns only the chat produced since
 * the last read. Assertions check the reply texts and also the state a command leaves behind: the
 * zone list, the player's status, exported files, variables and the packets sent to the client.
 */
package net.brinovel.command;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.brinovel.TestGame;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Connection;
import standin.Game;

class ZoneCommandsTest {
    Game g;

    /** A fresh world with the zone Spawn from 0 64 0 to 4 66 4, the player standing in it. */
    @BeforeEach
    void start() {
        g = TestGame.start();
        TestGame.zone(g, "Spawn", 0, 64, 0, 4, 66, 4);
        // Reading the shown output here throws away the setup's messages, so the first run in a
        // test returns only its own reply.
        TestGame.shown();
    }

    /**
     * A leading "console " (8 characters) switches to the console sender with the rest of the
     * text, so "console brinovel gui" runs "brinovel gui" as the server; any other text runs as
     * the player. Either way the result is the chat shown since the last read.
     */
    String run(String command) {
        if (command.startsWith("console ")) g.consoleCommand(command.substring(8)); else g.command(command);
        return TestGame.shown();
    }

    /**
     * Resolves the file that export writes and import reads for a zone name, under the game
     * directory's config/brinovel/exports folder.
     */
    Path export(String name) { return g.gameDir().resolve("config/brinovel/exports/" + name + ".json"); }

    @Test
    void j5GuiSendsSnapshotThenOpenGui() {
        // Both the bare command and its gui subcommand must open the screen, and the command text
        // is the assertion message, so a failure names which one broke.
        for (String command : List.of("/brinovel", "/brinovel gui")) {
            Connection.clearPackets();
            g.command(command);
            // Only packets going out to this player count, and their message class names keep the
            // order of sending: OpenGui has to come last, after at least one SnapshotChunk.
            List<String> sent = Connection.packets().stream().filter(p -> !p.toServer() && p.player() == g.player())
                    .map(p -> p.message().getClass().getSimpleName()).toList();
            assertEquals("OpenGui", sent.get(sent.size() - 1), command);
            assertTrue(sent.contains("SnapshotChunk"), command);
        }
        // The console has no player to open a screen for, so the same subcommand is refused.
        assertTrue(run("console brinovel gui").contains("A player is required"));
    }

    @Test
    void j6WandGoesToInventory() {
        assertTrue(run("/brinovel wand").contains("You received the zone wand."));
        // The wand lands in the player's inventory and appears in the status as a single
        // zone_wand.
        assertTrue(g.status().contains("1: 1 brinovel:zone_wand"));
    }

    @Test
    void j7ListsZones() {
        // The exact list line holds the stored name, the shape in capitals, the enabled state and
        // the dimension, after the "[chat] " prefix of shown output.
        assertEquals("[chat] Spawn [BOX] enabled @ minecraft:overworld", run("/brinovel list"));
    }

    @Test
    void j8CreateFromCornersAndItsErrors() {
        // Without two wand corners, create is refused.
        assertTrue(run("/brinovel create Other").contains("Select two points with the zone wand first."));
        g.use(10, 60, 10);
        g.use(11, 61, 12);
        // Names clash regardless of case, so SPAWN collides with Spawn.
        assertTrue(run("/brinovel create SPAWN").contains("A zone named SPAWN already exists."));
        // Corners 10 60 10 and 11 61 12 count blocks inclusively: x 10..11 is 2, y 60..61 is 2 and
        // z 10..12 is 3, which gives 2x2x3.
        assertTrue(run("/brinovel create Shop").contains("Created zone Shop (2x2x3)."));
        assertTrue(run("/brinovel list").contains("Shop [BOX] enabled"));
    }

    @Test
    void j9RemoveSuggestsNames() {
        // Suggestions come in lower case and filter by prefix, so "s" offers only spawn. Removal
        // matches SPAWN regardless of case but reports the stored name Spawn.
        assertEquals(List.of("spawn"), g.suggest("/brinovel remove s"));
        assertTrue(run("/brinovel remove SPAWN").contains("Removed zone Spawn."));
        assertTrue(run("/brinovel list").contains("No zones yet."));
    }

    @Test
    void j10Enable() {
        assertTrue(run("/brinovel enable spawn false").contains("Zone Spawn enabled: false"));
        assertTrue(run("/brinovel list").contains("Spawn [BOX] disabled"));
        assertTrue(run("/brinovel enable spawn maybe").contains("'maybe' is not a boolean"));
    }

    @Test
    void j11ResetFiresEventsAgain() {
        // The player stands in Spawn, so the enter action fires on the first check. Staying inside
        // does not fire it again, and reset forgets who is inside, so the next check counts as a
        // fresh enter.
        run("/brinovel action Spawn enter command:say hi");
        g.tick(10);
        assertTrue(TestGame.shown().contains("[Dev] hi"));
        g.tick(10);
        assertFalse(TestGame.shown().contains("hi"));
        assertTrue(run("/brinovel reset Spawn").contains("Reset zone Spawn."));
        g.tick(10);
        assertTrue(TestGame.shown().contains("[Dev] hi"));
    }

    @Test
    void j12ShapeSuggestsThree() {
        // The suggestions are sorted before comparing, so only the set of three shapes is checked,
        // and list then shows the new shape in capitals.
        assertEquals(List.of("box", "cylinder", "sphere"), g.suggest("/brinovel shape Spawn ").stream().sorted().toList());
        run("/brinovel shape Spawn cylinder");
        assertTrue(run("/brinovel list").contains("Spawn [CYLINDER]"));
        assertTrue(run("/brinovel shape Spawn cube").contains("Unknown shape."));
    }

    @Test
    void j13ActionRunsOnEnter() {
        // The sound action fires on the next check because the player stands in the zone. An
        // unknown event name is refused, and an action of 2049 characters is over the length
        // limit.
        assertTrue(run("/brinovel action spawn enter sound minecraft:block.note_block.pling").contains("Zone Spawn: enter action added."));
        g.tick(10);
        assertTrue(TestGame.shown().contains("minecraft:block.note_block.pling"));
        assertTrue(run("/brinovel action spawn jump x").contains("Unknown event. Use enter, exit or stay."));
        assertTrue(run("/brinovel action spawn exit " + "x".repeat(2049)).contains("That action is too long."));
    }

    @Test
    void j14ConditionGatesActions() {
        // A condition the player cannot meet, health above 100, keeps the enter action from
        // running. A condition of 513 characters is refused as too long.
        assertTrue(run("/brinovel condition spawn player.health > 100").contains("Added a condition to zone Spawn."));
        run("/brinovel action spawn enter command:say hi");
        g.tick(10);
        assertFalse(TestGame.shown().contains("hi"));
        assertTrue(run("/brinovel condition spawn " + "x".repeat(513)).contains("That condition is too long."));
    }

    @Test
    void j15ExportWritesFile() throws Exception {
        run("/brinovel action spawn enter command:say hi");
        // The reply names the absolute export path, and the file holds the action text as a JSON
        // string.
        assertTrue(run("/brinovel export spawn").contains("Zone exported to " + export("Spawn").toAbsolutePath()));
        assertTrue(Files.readString(export("Spawn")).contains("\"command:say hi\""));
    }

    @Test
    void j16ImportAfterRestart() throws Exception {
        // Import refuses a name that already exists. After removal and a restart, the exported
        // file is still there and brings the zone back enabled. A copy saved as Other still names
        // Spawn inside, so importing it under Other fails, as does a file that is not JSON, and
        // neither adds a zone.
        run("/brinovel export Spawn");
        assertTrue(run("/brinovel import Spawn").contains("A zone named 'Spawn' already exists."));
        run("/brinovel remove Spawn");
        g.restart();
        assertTrue(run("/brinovel import Spawn").contains("Imported zone Spawn."));
        assertTrue(run("/brinovel list").contains("Spawn [BOX] enabled"));
        Files.copy(export("Spawn"), export("Other"));
        Files.writeString(export("bad"), "{not json");
        assertTrue(run("/brinovel import Other").contains("Import failed: File zone name does not match requested name."));
        assertTrue(run("/brinovel import bad").contains("Import failed: "));
        assertFalse(run("/brinovel list").contains("Other"));
    }

    @Test
    void j17VariablesGlobalAndPlayer() {
        // Joining Alex makes two players with Dev as the command sender, so @a reaches 2 players
        // and @s reaches only Dev.
        g.join("Alex");
        assertEquals("[chat] Set global variable coins", run("/brinovel var set global coins 10"));
        // Adding 2.5 to 10 gives 12.5.
        run("/brinovel var add global coins 2.5");
        assertEquals("[chat] coins = 12.5", run("/brinovel var get global coins"));
        assertTrue(run("/brinovel var remove global coins").contains("Removed global variable coins"));
        assertTrue(run("/brinovel var set player @a rank gold").contains("for 2 player(s)"));
        // Adding 3 to a player variable that does not exist yet creates it, shown as 3.0. Dev has
        // no score, so get over @a reports Dev as missing and then Alex's value, in that order.
        run("/brinovel var add player Alex score 3");
        assertEquals("[chat] Variable not found for Dev: score\n[chat] Alex: score = 3.0", run("/brinovel var get player @a score"));
        // Removing from @s touches only Dev, so Alex keeps rank gold.
        assertTrue(run("/brinovel var remove player @s rank").contains("Removed player variable rank for 1 player(s)."));
        assertEquals("[chat] Variable not found for Dev: rank\n[chat] Alex: rank = gold", run("/brinovel var get player @a rank"));
    }

    @Test
    void variableErrorsAndArithmetic() {
        String notFound = "Variable not found: nope";
        assertTrue(run("/brinovel var get global nope").contains(notFound));
        assertTrue(run("/brinovel var remove player @a nope").contains(notFound));
        String tooLong = "Variable name or value is too long";
        // A name of 129 characters and a value of 1025 characters are each over the limits.
        assertTrue(run("/brinovel var set global " + "n".repeat(129) + " 1").contains(tooLong));
        assertTrue(run("/brinovel var set player @s v " + "v".repeat(1025)).contains(tooLong));
        run("/brinovel var set global word hello");
        // Global and player adds report a non-numeric current value with different messages, and
        // an amount that is not a number is refused.
        assertTrue(run("/brinovel var add global word 1").contains("The variable is not a number: Current value is not numeric"));
        run("/brinovel var set player Dev word hello");
        assertTrue(run("/brinovel var add player @s word 1").contains("Cannot add to word for Dev: not a number."));
        assertTrue(run("/brinovel var add global coins abc").contains("Expected a number"));
        // VariableMath: a blank value counts as zero, a non-finite sum is refused and nothing is stored.
        run("/brinovel var set player Dev blank  ");
        run("/brinovel var add player Dev blank 1");
        assertTrue(run("/brinovel var get player Dev blank").contains("Dev: blank = 1.0"));
        // One followed by 308 zeros is 1e308. The first add into the missing variable stores
        // 1.0E308 for both the global and the player. A second add would give 2e308, beyond the
        // largest double, so both refuse it and the value stays 1.0E308.
        String big = "1" + "0".repeat(308);
        for (String target : List.of("global", "player @s")) run("/brinovel var add " + target + " big " + big);
        assertTrue(run("/brinovel var add global big " + big).contains("The variable is not a number: Variable arithmetic must remain finite"));
        assertTrue(run("/brinovel var add player @s big " + big).contains("Cannot add to big for Dev: not a number."));
        assertTrue(run("/brinovel var get global big").contains("big = 1.0E308"));
        // An unknown player name is reported instead of being read as an empty variable.
        assertTrue(run("/brinovel var get player Nobody big").contains("No player was found"));
    }

    @Test
    void unknownZoneConsoleAndPermission() {
        // Entries without a space get " nope" appended, so remove becomes "remove nope". Each
        // subcommand that names a zone must report the unknown zone.
        for (String c : List.of("remove", "enable nope true", "reset", "shape nope box", "action nope enter x", "condition nope x", "export"))
            assertTrue(run("/brinovel " + (c.contains(" ") ? c : c + " nope")).contains("Unknown zone: nope"), c);
        // The console may list zones but cannot take a wand, which needs a player.
        assertTrue(run("console brinovel wand").contains("A player is required"));
        assertTrue(run("console brinovel list").contains("Spawn [BOX]"));
        // /mz answers the same as /brinovel.
        assertTrue(run("/mz list").contains("Spawn [BOX]"));
        // At permission level 0 both roots are unknown to the player and /brin is not even
        // suggested, so the command is hidden rather than refused.
        g.op(0);
        assertTrue(run("/brinovel list").contains("Unknown or incomplete command"));
        assertTrue(run("/mz list").contains("Unknown or incomplete command"));
        assertEquals(List.of(), g.suggest("/brin"));
    }
}
