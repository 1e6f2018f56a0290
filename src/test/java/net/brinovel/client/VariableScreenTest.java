/*
 * Drives the variable screen: setting and updating values, switching between global and player
 * scope, the change-for-all-players switch, renaming, moving between scopes, deleting, and the
 * player picker. open() starts a new game where player Alex has quest = started and opens the
 * screen from the zone list. set() fills the name and value fields and presses Set / update; get()
 * returns the server's reply to /brinovel var get.
 */
package net.brinovel.client;

import static org.junit.jupiter.api.Assertions.*;
import static standin.ClientDriver.*;

import net.brinovel.TestGame;
import org.junit.jupiter.api.Test;
import standin.Game;

class VariableScreenTest {
    static Game open() {
        Game game = TestGame.start();
        game.join("Alex");
        game.command("/brinovel var set player Alex quest started");
        game.command("/brinovel");
        click("Variables");
        return game;
    }

    /**
     * Widgets 2 and 3 are the name and value fields; Ctrl+A before typing replaces the whole old
     * text.
     */
    static void set(String name, String value) {
        click(2);
        key("a", true, false);
        type(name);
        click(3);
        key("a", true, false);
        type(value);
        click("Set / update");
    }

    static String get(Game game, String args) {
        // Clears earlier output, so only this command's reply is returned.
        TestGame.shown();
        game.command("/brinovel var get " + args);
        return TestGame.shown();
    }

    @Test
    void setsUpdatesAndChangesForAllPlayers() {
        Game game = open();
        set("coins", "10");
        assertTrue(describeScreen().contains("<Selected: global coins = 10>"));
        set("coins", "42");
        assertTrue(get(game, "global coins").contains("coins = 42"));
        // Switches scope to player; with change for all players turned on, one set reaches every
        // player, so Dev reads the value too.
        click("Global");
        click("Change for all players: false");
        set("rank", "builder");
        assertTrue(get(game, "player Alex rank").contains("rank = builder"));
        assertTrue(get(game, "player Dev rank").contains("rank = builder"));
        assertTrue(describeScreen().contains("<Selected: player rank = builder>"));
    }

    @Test
    void renameMoveAndDelete() {
        Game game = open();
        set("coins", "10");
        set("gold", "10"); // rename in the same scope
        // Setting a new name while coins is selected renames it rather than adding a second
        // variable.
        String s = describeScreen();
        assertTrue(s.contains("<Selected: global gold = 10>") && !s.contains("coins"), s);
        assertTrue(get(game, "global coins").contains("not found"));
        click("Global"); // move the selected gold to Alex
        click("Player: ");
        click("Alex (1)");
        set("gold", "11");
        assertTrue(describeScreen().contains("<Selected: player gold = 11>"));
        assertTrue(get(game, "player Alex gold").contains("gold = 11"));
        assertTrue(get(game, "global gold").contains("not found"));
        // Deletes the selected variable, which is now Alex's gold.
        click("Delete selected");
        assertTrue(get(game, "player Alex gold").contains("not found"));
        assertFalse(describeScreen().contains("gold"));
        // The switch is clicked before picking quest; the delete then removes Alex's value.
        click("Change for all players: false");
        click("player: quest = started");
        click("Delete selected");
        assertTrue(get(game, "player Alex quest").contains("not found"));
    }

    @Test
    void playerPickerListsScrollsAndPicks() {
        Game game = open();
        for (int i = 1; i <= 9; i++) game.join("P" + i);
        click("Refresh");
        click("Global");
        click("Player: ");
        String s = describeScreen();
        // Each row shows a player and their variable count; the first view holds Alex and Dev but
        // not P9.
        assertTrue(s.startsWith("Screen: Players") && s.contains("Alex (1)>") && s.contains("<Dev (0)>") && !s.contains("P9"), s);
        scroll(-1);
        s = describeScreen();
        assertTrue(s.contains("<P9 (0)>") && !s.contains("Alex"), s);
        // A scroll past the end leaves the list unchanged.
        scroll(-1);
        assertEquals(s, describeScreen());
        scroll(1);
        click("Alex (1)");
        s = describeScreen();
        assertTrue(s.contains("<Player: Alex>") && s.contains("<player: quest = started>"), s);
    }
}
