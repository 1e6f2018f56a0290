/*
 * Checks when zone events fire as the player moves. The first test walks in, waits and walks out
 * to see enter, stay and exit. The second checks each shape's inside test at edge points, then
 * stay intervals, disabled zones, dimensions, cooldowns, one-time zones and reset. Each visit to
 * 20 64 20 makes the next check an enter.
 */
package net.brinovel.zone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brinovel.TestGame;
import org.junit.jupiter.api.Test;
import standin.Game;

class ZoneTriggerTest {
    @Test
    void enterStayAndExitRunAsThePlayerMoves() {
        Game g = TestGame.start();
        TestGame.zone(g, "Hall", 0, 64, 0, 3, 66, 3, "action Hall enter command:say in",
                "action Hall stay command:say still", "action Hall exit command:say out");
        assertTrue(ZoneSteps.visit(g, 1, 64, 1).contains("[Dev] in"));
        g.tick(40);
        // Staying 40 ticks runs the stay action.
        assertTrue(TestGame.shown().contains("[Dev] still"));
        assertTrue(ZoneSteps.visit(g, 9, 64, 9).contains("[Dev] out"));
    }

    @Test
    void shapesIntervalDisabledDimensionCooldownAndOneTime() throws Exception {
        Game g = TestGame.start();
        TestGame.zone(g, "R", 0, 64, 0, 4, 68, 4, "action R enter command:say E", "action R stay command:say S");
        // x, y, z, then inside for box, cylinder, sphere (blocks 0..4 span 0.0 to 5.0; the box is half-open, round edges are closed)
        double[][] points = {{0.2, 64.2, 0.2, 1, 0, 0}, {0.2, 64.2, 2.5, 1, 1, 0}, {4.99, 66.5, 2.5, 1, 1, 1},
                {5, 66.5, 2.5, 0, 1, 1}, {5.01, 66.5, 2.5, 0, 0, 0}, {2.5, 68.99, 2.5, 1, 1, 1}, {2.5, 69, 2.5, 0, 0, 1}, {2.5, 63.99, 2.5, 0, 0, 0}};
        String[] shapes = {"box", "cylinder", "sphere"};
        // The zone 0..4 by 64..68 spans 0.0 to 5.0 and 64.0 to 69.0, with centre 2.5 66.5 2.5 and
        // round radius 2.5. At 0.2 64.2 0.2 the horizontal distance from 2.5 2.5 is about 3.25, so
        // only the box holds it. 5 66.5 2.5 lies exactly 2.5 out: inside the round shapes but
        // outside the half-open box. 2.5 69 2.5 is inside only the sphere.
        for (int s = 0; s < 3; s++) {
            g.command("/brinovel shape R " + shapes[s]);
            for (double[] p : points) {
                // Leaving first makes each point's check a fresh enter.
                ZoneSteps.visit(g, 20, 64, 20);
                assertEquals(p[3 + s] == 1, ZoneSteps.visit(g, p[0], p[1], p[2]).contains("] E"), shapes[s] + " " + p[0] + " " + p[1] + " " + p[2]);
            }
        }
        ZoneSteps.edit(g, "R", z -> { z.addProperty("shape", "BOX"); z.addProperty("stayInterval", 10); });
        assertTrue(ZoneSteps.visit(g, 2, 65, 2).contains("] E"));
        g.tick(30);
        // Splitting on "] S" with limit -1 counts the stay runs: three in 30 ticks at an interval
        // of 10.
        assertEquals(3, TestGame.shown().split("\\] S", -1).length - 1, "a stay every 10 ticks");

        g.command("/brinovel enable R false");
        ZoneSteps.visit(g, 20, 64, 20);
        // The check uses "] " so that no action at all runs, neither enter nor stay.
        assertFalse(ZoneSteps.visit(g, 2, 65, 2).contains("] "), "a disabled zone does nothing");
        g.command("/brinovel enable R true");
        g.dim("the_nether");
        assertFalse(ZoneSteps.visit(g, 2, 65, 2).contains("] E"), "same place, other dimension");
        g.dim("overworld");

        ZoneSteps.edit(g, "R", z -> z.addProperty("cooldownTicks", 100));
        // edit rebuilds the zone, so this visit is a fresh enter that starts the 100-tick
        // cooldown.
        assertTrue(ZoneSteps.visit(g, 2, 65, 2).contains("] E"));
        ZoneSteps.visit(g, 20, 64, 20);
        assertFalse(ZoneSteps.visit(g, 2, 65, 2).contains("] E"), "cooldown");
        g.tick(100);
        ZoneSteps.visit(g, 20, 64, 20);
        // After 100 ticks the cooldown is over and enter runs again.
        assertTrue(ZoneSteps.visit(g, 2, 65, 2).contains("] E"), "cooldown over");

        ZoneSteps.edit(g, "R", z -> { z.addProperty("cooldownTicks", 0); z.addProperty("oneTime", true); });
        assertTrue(ZoneSteps.visit(g, 2, 65, 2).contains("] E"));
        ZoneSteps.visit(g, 20, 64, 20);
        assertFalse(ZoneSteps.visit(g, 2, 65, 2).contains("] E"), "one-time");
        // reset clears the one-time record, so the player who is already inside gets enter on the
        // next check.
        g.command("/brinovel reset R");
        assertTrue(ZoneSteps.visit(g, 2, 65, 2).contains("] E"), "reset");
    }
}
