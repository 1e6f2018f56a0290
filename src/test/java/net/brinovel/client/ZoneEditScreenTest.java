/*
 * Tests the zone edit screen opened from the zone list: showing bounds and settings, editing
 * shape, flags and tick numbers, checking numbers before saving, and copying settings to another
 * zone. Edits stay on the client until Save, which returns to the list. Reopening a zone therefore
 * shows the values the server stored and synced back. set() types into a labelled number field,
 * and edit() opens the list and then the named zone.
 */
package net.brinovel.client;

import static net.brinovel.client.ZoneListScreenTest.labels;
import static net.brinovel.client.ZoneListScreenTest.screen;
import static net.brinovel.client.ZoneListScreenTest.zones;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.brinovel.TestGame;
import org.junit.jupiter.api.Test;
import standin.ClientDriver;
import standin.Game;

class ZoneEditScreenTest {
    /**
     * Moves to the end and erases eight characters, more than any value used here, before typing.
     */
    static void set(String field, String text) {
        ClientDriver.click(field);
        ClientDriver.key("end", false, false);
        for (int i = 0; i < 8; i++) ClientDriver.key("backspace", false, false);
        ClientDriver.type(text);
    }

    static void edit(Game game, String zone) {
        game.command("/brinovel");
        ClientDriver.click(zone);
    }

    @Test
    void editorEditsAndSavesTheZone() {
        Game game = TestGame.start();
        zones(game, "Alpha");
        game.command("/brinovel action Alpha enter say one");
        game.command("/brinovel action Alpha enter say two");
        edit(game, "Alpha");
        String s = ClientDriver.describeScreen();
        // The corners 0,64,0 and 2,66,2 used by zones() give these bounds.
        assertTrue(s.contains("Screen: Edit zone: Alpha") && s.contains("X 0..2  Y 64..66  Z 0..2") && !s.contains("brinovel."), s);
        assertTrue(labels().containsAll(List.of("Shape: BOX", "Enabled: true", "One time: false",
                "Enter actions (2)", "Exit actions (0)", "Stay actions (0)", "Conditions (0)")), s);
        ClientDriver.click("Back");
        assertInstanceOf(ZoneListScreen.class, screen());
        ClientDriver.click("Alpha");
        // Shape cycles BOX, SPHERE, CYLINDER, so two clicks end on CYLINDER.
        ClientDriver.click("Shape: BOX");
        ClientDriver.click("Shape: SPHERE");
        ClientDriver.click("Enabled: true");
        ClientDriver.click("One time: false");
        set("Stay interval (ticks)", "100");
        set("Cooldown (ticks)", "30");
        // Opens the exit-action editor, so that Back below rebuilds the edit screen.
        ClientDriver.click("Exit actions (0)");
        ClientDriver.click("Back"); // the rebuilt editor keeps the unsaved edits
        TestGame.shown();
        ClientDriver.click("Save");
        assertTrue(TestGame.shown().contains("Saved zone Alpha"));
        // Save returns to the list, which shows the new shape and the off state.
        assertTrue(ClientDriver.describeScreen().contains("<Alpha  |  CYLINDER  |  off>"));
        ClientDriver.click("Alpha"); // the editor again, from the data the server synced back
        assertTrue(labels().containsAll(List.of("Shape: CYLINDER", "Enabled: false", "One time: true")), labels().toString());
        assertTrue(ClientDriver.describeScreen().contains("\"100\"") && ClientDriver.describeScreen().contains("\"30\""));
        ClientDriver.click("Exit actions (0)");
        assertInstanceOf(ZoneTextEditorScreen.class, screen());
    }

    @Test
    void numbersAreClampedAndANonNumberIsReportedWithNothingSent() {
        Game game = TestGame.start();
        zones(game, "Alpha");
        edit(game, "Alpha");
        ClientDriver.click("Shape: BOX");
        set("Stay interval (ticks)", "abc");
        TestGame.shown();
        ClientDriver.click("Save");
        // A non-number stops the save, shows the parse message in chat and keeps the editor open.
        assertEquals("[chat] Not saved: For input string: \"abc\"", TestGame.shown());
        assertInstanceOf(ZoneEditScreen.class, screen());
        game.command("/brinovel list");
        assertTrue(TestGame.shown().contains("Alpha [BOX]"), "nothing reached the server");
        // Each row holds the typed interval and cooldown, then the stored ones: the interval is
        // kept within 1..72000 and the cooldown within 0..72000, so 0 becomes 1, 999999 becomes
        // 72000 and -5 becomes 0.
        for (String[] c : new String[][] {{"0", "999999", "1", "72000"}, {"100000", "-5", "72000", "0"}}) {
            edit(game, "Alpha");
            set("Stay interval (ticks)", c[0]);
            set("Cooldown (ticks)", c[1]);
            ClientDriver.click("Save");
            // Save returns to the list, so clicking the zone reopens it with the synced values.
            ClientDriver.click("Alpha");
            String s = ClientDriver.describeScreen();
            assertTrue(s.contains("[Stay interval (ticks)] \"" + c[2] + "\"") && s.contains("[Cooldown (ticks)] \"" + c[3] + "\""), s);
        }
    }

    @Test
    void copySettingsGivesAnotherZoneTheEditorsSettings() {
        Game game = TestGame.start();
        zones(game, "Alpha", "Beta", "Gamma");
        game.command("/brinovel action Alpha enter say hi");
        game.command("/brinovel condition Alpha weather == rain");
        edit(game, "Alpha");
        // One click changes BOX to SPHERE.
        ClientDriver.click("Shape: BOX");
        ClientDriver.click("One time: false");
        set("Cooldown (ticks)", "30");
        ClientDriver.click("Copy settings to another zone");
        String s = ClientDriver.describeScreen();
        assertTrue(s.contains("Pick the zone that gets the settings of Alpha."), s);
        // The picker lists every other zone and leaves out Alpha itself.
        assertEquals(List.of("Beta", "Gamma", "Back"), labels());
        ClientDriver.click("Beta");
        // Picking a zone returns to Alpha's editor.
        assertInstanceOf(ZoneEditScreen.class, screen());
        edit(game, "Beta");
        s = ClientDriver.describeScreen();
        // Beta keeps its own bounds, X 4..6 from the second wand pair, but takes Alpha's shape,
        // flags, cooldown, actions and conditions.
        assertTrue(s.contains("X 4..6") && s.contains("[Cooldown (ticks)] \"30\""), s);
        assertTrue(labels().containsAll(List.of("Shape: SPHERE", "Enabled: true", "One time: true",
                "Enter actions (1)", "Conditions (1)")), labels().toString());
    }
}
