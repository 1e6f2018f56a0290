/*
 * Drives the two syntax help screens opened from the zone text editor: action help pages through
 * examples and categories, and condition help scrolls and stops at both ends. Each test leaves
 * with Back and checks that the editor is shown again.
 */
package net.brinovel.client;

import static org.junit.jupiter.api.Assertions.*;
import static standin.ClientDriver.*;

import org.junit.jupiter.api.Test;

class HelpScreensTest {
    @Test
    void actionExamplesPageThroughCategories() {
        ZoneTextEditorTest.open("Stay actions (0)");
        click("Syntax help");
        // Help opens on Commands, which has two examples, so Next example lands on 2 of 2.
        click("Next example");
        String s = describeScreen();
        assertTrue(s.contains("| Commands ") && s.contains("| Example 2 of 2 ") && s.contains("| command:effect give ${player.name} minecraft:speed 5 0 "), s);
        // From Commands, < goes to the previous category, Player properties, starting at its first
        // example.
        click("<");
        s = describeScreen();
        assertTrue(s.contains("| Player properties ") && s.contains("| Example 1 of 6 "), s);
        click(">");
        click(">");
        assertTrue(describeScreen().contains("| Sound & particles "));
        click("Back");
        assertTrue(describeScreen().startsWith("Screen: Stay actions"));
    }

    @Test
    void conditionHelpScrollsToItsEnd() {
        ZoneTextEditorTest.open("Conditions (0)");
        click("Syntax help");
        String top = describeScreen();
        assertTrue(top.contains("| Player properties ") && top.contains("| Block properties ") && top.contains("| Scroll for more "), top);
        scroll(-1);
        String next = describeScreen();
        assertNotEquals(top, next);
        // Scrolling far past the end must stop at the last position rather than overshoot.
        scroll(-100);
        String end = describeScreen();
        assertTrue(end.contains("| Older variable form ") && end.contains("| The value is the rest of the line. A missing variable fails the condition. "), end);
        scroll(-1);
        assertEquals(end, describeScreen(), "stops at the end");
        // A large scroll the other way returns exactly to the top view.
        scroll(100);
        assertEquals(top, describeScreen());
        click("Back");
        assertTrue(describeScreen().startsWith("Screen: Conditions"));
    }
}
