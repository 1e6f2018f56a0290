/*
 * Checks the public BrinoVelAPI queries and the ZoneManager helpers that other code can call. The
 * first test takes the player through enabled, disabled and other-dimension states and compares
 * each answer with the live zones. The second evaluates a zone's conditions without an event and
 * runs an action list directly.
 */
package net.brinovel.zone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.brinovel.TestGame;
import net.brinovel.api.BrinoVelAPI;
import net.brinovel.data.MapperData;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Game;

class ZoneApiTest {
    @Test
    void apiAnswersFromTheLiveZones() {
        Game g = TestGame.start();
        TestGame.zone(g, "Yard", 0, 64, 0, 3, 66, 3);
        TestGame.zone(g, "Far", 10, 64, 10, 12, 66, 12);
        ServerPlayer p = g.player();
        g.move(1, 64, 1);
        // Names match regardless of case, while getPlayerZones and getZoneAt return the stored
        // spelling.
        assertTrue(BrinoVelAPI.isPlayerInside(p, "YARD") && BrinoVelAPI.zoneExists(p, "far") && BrinoVelAPI.isZoneEnabled(p, "Far"));
        assertEquals(List.of("Yard"), BrinoVelAPI.getPlayerZones(p));
        assertEquals("Yard", BrinoVelAPI.getZoneAt(p));
        g.command("/brinovel enable Yard false");
        // A disabled zone counts as not holding the player, and getZoneAt then gives an empty
        // string.
        assertFalse(BrinoVelAPI.isPlayerInside(p, "Yard") || BrinoVelAPI.isZoneEnabled(p, "Yard"));
        assertEquals("", BrinoVelAPI.getZoneAt(p));
        g.command("/brinovel enable Yard true");
        g.dim("the_nether");
        assertFalse(BrinoVelAPI.isPlayerInside(p, "Yard"));
        // Blank or null names and a null player give false or an empty list instead of an error.
        assertFalse(BrinoVelAPI.isPlayerInside(p, " ") || BrinoVelAPI.zoneExists(null, "Yard") || BrinoVelAPI.zoneExists(p, "nope")
                || BrinoVelAPI.isZoneEnabled(p, null));
        assertEquals(List.of(), BrinoVelAPI.getPlayerZones(null));
    }

    @Test
    void conditionsPassAndRunActionsWorkForOtherCode() {
        Game g = TestGame.start();
        TestGame.zone(g, "Yard", 0, 64, 0, 3, 66, 3, "condition Yard player.health > 10", "condition Yard action.enter: false");
        ServerPlayer p = g.player();
        MapperData data = MapperData.get(p.m_284548_());
        // data.zones is keyed by lower-case name. With no event passed, the action.enter condition
        // is skipped, so only health > 10 decides.
        assertTrue(ZoneManager.conditionsPass(data.zones.get("yard"), p, data), "no event: action.enter is skipped");
        g.set("health", "5");
        assertFalse(ZoneManager.conditionsPass(data.zones.get("yard"), p, data));
        TestGame.shown();
        // The first action fails and is reported, yet the ones after it run. glowing 3 shows as 60
        // ticks, that is 3 times 20.
        ZoneManager.runActions(p, data, List.of("effect minecraft:speed x", "command:say from api ${player.name}", "effect minecraft:glowing 3"));
        String out = TestGame.shown();
        assertTrue(out.contains("Action failed for Dev: effect minecraft:speed x") && out.contains("[Dev] from api Dev"), out);
        assertTrue(g.status().contains("minecraft:glowing amplifier 0 for 60 ticks"));
    }
}
