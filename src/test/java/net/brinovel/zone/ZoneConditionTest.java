/*
 * Checks zone conditions as a gate on enter actions. The first test combines item, variable,
 * dimension, team, time, weather and expression conditions and changes the world until all of them
 * hold. The second feeds single expressions through setCondition and compares whether the enter
 * action runs. It then feeds broken expressions and checks that each one is reported instead.
 */
package net.brinovel.zone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import net.brinovel.TestGame;
import net.brinovel.client.ClientData;
import org.junit.jupiter.api.Test;
import standin.Game;

class ZoneConditionTest {
    @Test
    void conditionsGateTheActionsOnLiveState() {
        Game g = TestGame.start();
        TestGame.zone(g, "Gate", 0, 64, 0, 3, 66, 3, "action Gate enter command:say open",
                "condition Gate item minecraft:diamond", "condition Gate var player rank >= 2", "condition Gate dim minecraft:overworld",
                "condition Gate team red", "condition Gate time >= 13000", "condition Gate weather rain",
                "condition Gate blockAt(5,64,5).lit == true && player.food >= 20 && global.mode == 'on'");
        // No condition holds yet, so the action does not run.
        assertFalse(ZoneSteps.visit(g, 1, 64, 1).contains("open"));
        g.give("minecraft:diamond", 1);
        g.command("/brinovel var set player Dev rank 3");
        g.command("/brinovel var set global mode on");
        g.team("red");
        g.time(14000);
        g.weather("rain");
        g.setblock(5, 64, 5, "minecraft:redstone_lamp[lit=true]");
        // Stepping out to 9 64 9 first makes the next visit an enter again.
        ZoneSteps.visit(g, 9, 64, 9);
        assertTrue(ZoneSteps.visit(g, 1, 64, 1).contains("[Dev] open"));
        // Thunder no longer satisfies "weather rain", and one failing condition is enough to block
        // the action.
        g.weather("thunder");
        ZoneSteps.visit(g, 9, 64, 9);
        assertFalse(ZoneSteps.visit(g, 1, 64, 1).contains("open"));
    }

    @Test
    void parserBranchesAndBrokenConditionsReportedOnce() throws Exception {
        Game g = TestGame.start();
        TestGame.zone(g, "P", 0, 64, 0, 3, 66, 3, "action P enter command:say E", "var set global g on", "var set player Dev p 5");
        g.setblock(5, 64, 5, "minecraft:oak_door[half=lower]");
        Map<String, Boolean> cases = new LinkedHashMap<>();
        // Each case rebuilds the zone through export and import, so a visit at 1 64 1 counts as an
        // enter even though the player never steps out.
        cases.put("player.health > 10 && (player.food < 5 || player.name == 'Dev')", true);
        // || and && stop early, so the unknown name nope is never looked at in these two cases and
        // neither is an error.
        cases.put("true || nope > 1", true);
        cases.put("false && nope", false);
        cases.put("!player.sneaking && !(1 > 2)", true);
        cases.put("exists(global.g) && exists(var.player.p) && !exists(player.q)", true);
        cases.put("var.global.g == \"on\" && global.g == 'on' && g != 'off'", true);
        cases.put("player.p >= 5 && var.player.p < 6 && p == 5", true);
        // Quoted numbers compare as numbers: "10" > "9" holds although the text 10 sorts before 9.
        cases.put("'b' > 'a' && 10 > 9 && \"10\" > \"9\" && player.dimension == 'minecraft:overworld'", true);
        cases.put("blockAt(5,64,5).facing == north && blockAt(5,64,5).open == false", true);
        cases.put("weather == 'clear'", true);
        // An action.exit gate does not touch enter, so E still runs, while an action.enter gate
        // with a false test blocks it.
        cases.put("action.exit: false", true);
        cases.put("action.enter: player.health < 1", false);
        for (var c : cases.entrySet()) {
            setCondition(g, c.getKey());
            String out = ZoneSteps.visit(g, 1, 64, 1);
            assertEquals(c.getValue(), out.contains("] E"), c.getKey());
            assertFalse(out.contains("Condition error"), out);
        }
        // An unknown name that is evaluated first is an error even with || true after it, and so
        // is an unknown action gate.
        String[] broken = {"(player.health > 1", "player.health > 1 2", "player.health # 1", "nope > 1 || true",
                "action.bogus: true", "exists(global.g"};
        for (String b : broken) {
            setCondition(g, b);
            String out = ZoneSteps.visit(g, 1, 64, 1);
            assertFalse(out.contains("] E"), b);
            assertTrue(out.contains("Condition error for Dev in zone 'P': " + b), out);
        }
        // lastError holds the last broken text, from the final case.
        assertTrue(ClientData.find("P").get("lastError").getAsString().contains("exists(global.g"), "the sync carries the last error");
        ZoneSteps.visit(g, 9, 64, 9);
        assertFalse(ZoneSteps.visit(g, 1, 64, 1).contains("Condition error"), "reported once per player, zone and text");
    }

    /**
     * Replaces the zone's whole conditions array with the single given text and reloads the zone.
     */
    private static void setCondition(Game g, String condition) throws Exception {
        ZoneSteps.edit(g, "P", z -> { JsonArray list = new JsonArray(); list.add(condition); z.add("conditions", list); });
    }
}
