/*
 * Drives the multi-line editor for a zone's actions or conditions: typing, the popup that suggests
 * variable names, syntax colours, saving, and editing by keyboard, clipboard and mouse. open()
 * makes a zone named spawn and sets the global variables score and scoreboard, so a completion has
 * two matches, then opens the given section. text() reads the editor back through the clipboard.
 */
package net.brinovel.client;

import static org.junit.jupiter.api.Assertions.*;
import static standin.ClientDriver.*;

import net.brinovel.TestGame;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import standin.Game;

class ZoneTextEditorTest {
    static Game open(String section) {
        Game game = TestGame.start();
        TestGame.zone(game, "spawn", 0, 63, 0, 4, 66, 4);
        game.command("/brinovel var set global score 5");
        game.command("/brinovel var set global scoreboard 1");
        game.command("/brinovel");
        click("spawn");
        click(section);
        return game;
    }

    static void k(String name) { key(name, false, false); }

    /** The editor's text, read as a player would: select all, copy. */
    static String text() {
        key("a", true, false);
        key("c", true, false);
        // Reads the clipboard, so this replaces whatever it held before.
        return Minecraft.m_91087_().f_91068_.m_90876_();
    }

    @Test
    void typesCompletesAndSaves() {
        open("Enter actions (0)");
        // var.global.sc matches both score and scoreboard, so the popup lists both.
        type("say hi\nvar.global.sc");
        String popup = describeScreen();
        assertTrue(popup.contains("| var.global.score ") && popup.contains("| var.global.scoreboard "), popup);
        // Down moves to the second suggestion, scoreboard, and Tab accepts it.
        k("down");
        k("tab");
        type(".set = 1");
        assertTrue(describeScreen().contains("| .set  (174,77 #C57EFF)"), "operation colour");
        click("Save");
        assertTrue(TestGame.shown().contains("Saved zone spawn"));
        assertTrue(describeScreen().contains("<Enter actions (2)>"));
        click("Enter actions (2)");
        assertEquals("say hi\nvar.global.scoreboard.set = 1", text());
        click("Syntax help");
        assertTrue(describeScreen().startsWith("Screen: Action helper"));
        click("Back");
        click("!");
        assertTrue(describeScreen().startsWith("Screen: Error journal"));
    }

    @Test
    void editingRules() {
        open("Enter actions (0)");
        type("say hello");
        k("home");
        // Shift+Right three times from the start selects "say".
        for (int i = 0; i < 3; i++) key("right", false, true);
        key("c", true, false);
        k("left"); // collapses the selection to its start
        type("X");
        k("end");
        key("v", true, false);
        // X was typed at the start after Left, and the copied "say" was pasted at the end.
        assertEquals("Xsay hellosay", text());
        // text() left everything selected, so cut and paste restores the line; Enter and another
        // paste then add it as a second row.
        key("x", true, false);
        key("v", true, false);
        k("enter");
        key("v", true, false);
        // On the first row, Delete at the start removes X and Backspace at the end removes the
        // last y.
        k("up");
        k("home");
        k("delete");
        k("end");
        k("backspace");
        assertEquals("say hellosa\nXsay hellosay", text());
        k("right");
        drag(60, 68, 102, 68); // "ay hell" on the first row
        type("!");
        assertEquals("s!osa\nXsay hellosay", text());
        k("right");
        type("\nvar.global.sc");
        k("up"); // wraps to the last suggestion
        k("enter");
        assertTrue(text().endsWith("\nvar.global.scoreboard"));
        // Empties the editor; Enter then leaves only a newline, and row 02 must still be drawn.
        key("a", true, false);
        k("delete");
        k("enter");
        assertTrue(describeScreen().contains("| 02"), "a text that starts with a newline is drawn");
        k("escape");
        assertTrue(describeScreen().contains("<Enter actions (0)>"), "Escape returns without saving");
    }
}
