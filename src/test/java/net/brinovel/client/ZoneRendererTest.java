package net.brinovel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.brinovel.TestGame;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import standin.ClientDriver;
import standin.Game;

/** J35: outlines in a posted frame follow the zones, the highlight distance, the look and the wand. */
class ZoneRendererTest {
    @Test
    void outlinesWhileTheWandIsHeld() {
        Game game = TestGame.start();
        game.command("/brinovel wand");
        game.use(2, 63, 2);
        game.use(5, 65, 6);
        assertEquals("lines: 24 vertices (#26D8FF 24)\nlabel: New zone #66DDFF", ClientDriver.frame());
        game.command("/brinovel create Alpha");
        game.use(40, 63, 0);
        game.use(41, 64, 1);
        game.command("/brinovel create Far");
        game.command("/brinovel enable far false");
        // Green for Alpha, red for the disabled Far; a create clears the wand selection.
        String frame = ClientDriver.frame();
        assertTrue(frame.startsWith("lines: 48 vertices (#19FF33 24, #FF2633 24)\n"), frame);
        assertTrue(frame.contains("label: Alpha #B8FFB8") && frame.contains("label: Far [OFF] #FF7777"), frame);
        // Standing in Alpha and left-clicking selects it (orange) and clears the new wand selection;
        // a looked-at block shows the move preview.
        game.use(10, 63, 10);
        game.use(12, 65, 12);
        game.move(3.5, 64, 3.5);
        game.attack();
        game.face("north", 45);
        game.setblock(3, 63, 1, "minecraft:stone");
        frame = ClientDriver.frame();
        assertTrue(frame.startsWith("lines: 72 vertices (#FFA50C 24, #FF2633 24, #FF8C0C 24)\n"), frame);
        assertTrue(frame.contains("label: Alpha [moving] #B8FFB8") && frame.contains("label: New position #FFAA33"), frame);
        // Chunk 10: Alpha (chunk 0) is beyond the default 8 chunks, Far (chunk 2) just within.
        game.move(170, 64, 0);
        frame = ClientDriver.frame();
        assertEquals("lines: 24 vertices (#FF2633 24)", frame.lines().findFirst().get());
        game.swapHands();
        assertEquals(frame, ClientDriver.frame());
        game.swapHands();
        game.hold(1);
        assertEquals("nothing drawn", ClientDriver.frame());
    }

    @Test
    void everySpherePointLiesOnTheSphere() {
        Game game = TestGame.start();
        TestGame.zone(game, "Ball", 0, 63, 0, 4, 67, 4, "shape Ball sphere");
        ClientDriver.frame();
        List<double[]> points = Minecraft.m_91087_().m_91269_().m_110104_().positions;
        double[] min = points.get(0).clone(), max = points.get(0).clone();
        for (double[] p : points) for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], p[i]); max[i] = Math.max(max[i], p[i]); }
        for (double[] p : points) {
            double r = 0;
            for (int i = 0; i < 3; i++) r += Math.pow((2 * p[i] - min[i] - max[i]) / (max[i] - min[i]), 2);
            assertEquals(1, r, 1e-3, java.util.Arrays.toString(p));
        }
    }
}
