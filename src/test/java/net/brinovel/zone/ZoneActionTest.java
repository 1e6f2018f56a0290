/*
 * Runs zone actions against the live test world and checks their effects, not just their text. The
 * first test stacks many enter actions and two exit actions on one zone and visits it. It then
 * ticks time forward to see delayed, timed and frozen effects, and finally leaves to trigger the
 * exits. The second test registers actions with bad arguments and checks that each failure is
 * reported with its text while later actions in the same list still run.
 */
package net.brinovel.zone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brinovel.TestGame;
import net.brinovel.client.ClientData;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Game;

class ZoneActionTest {
    @Test
    void actionsChangeTheWorldForReal() {
        Game g = TestGame.start();
        g.setblock(5, 64, 5, "minecraft:stone");
        g.setblock(7, 64, 7, "minecraft:oak_door[half=lower]");
        g.setblock(7, 65, 7, "minecraft:oak_door[half=upper]");
        TestGame.zone(g, "Other", 20, 64, 20, 21, 65, 21);
        String[] enter = {"command:say hi ${player.name} ${player.food}", "sound minecraft:block.note_block.pling", "particle minecraft:heart 3",
                "effect minecraft:speed 10 1", "freeze 40", "inventory save", "redstone 5 64 5 20", "blockAt(7,64,7).open = true",
                "var.player.score.set = \"${player.name}!\"", "delay 10 command:say later ${player.score}", "delay 10 command:say then", "zone disable Other", "teleport 1.5 65 2.5"};
        // The exit actions restore the inventory saved on enter and remove the score variable, and
        // the end of the test checks both.
        TestGame.zone(g, "Act", 0, 64, 0, 3, 66, 3, "action Act exit inventory restore", "action Act exit var.player.score.remove");
        for (String a : enter) g.command("/brinovel action Act enter " + a);
        // The diamonds are in the inventory when "inventory save" runs on enter, and the apple
        // given later must vanish when the exit restores it.
        g.give("minecraft:diamond", 2);
        String out = ZoneSteps.visit(g, 1, 64, 1);
        // ${player.name} and ${player.food} are filled in at run time, which gives "hi Dev 20".
        for (String shown : new String[] {"[Dev] hi Dev 20", "[sound] minecraft:block.note_block.pling", "[particle] minecraft:heart",
                "[block] 5 64 5 -> minecraft:redstone_block", "[block] 7 65 7 -> minecraft:oak_door[facing=north,half=upper,open=true]"})
            assertTrue(out.contains(shown), shown + " in " + out);
        // freeze 40 is still active one tick later, so the motion set here reads back as zero,
        // while the teleport and the speed effect have already applied.
        g.set("motion", "0.4,0.2,0.1");
        g.tick(1);
        String status = g.status();
        assertTrue(status.contains("at 1.5 65 2.5") && status.contains("minecraft:speed amplifier 1") && status.contains("motion 0 0 0"), status);
        g.command("/brinovel list");
        assertTrue(TestGame.shown().contains("Other [BOX] disabled"));
        // The enter check ran inside the visit's 5 ticks, and with tick(1) and tick(9) 15 ticks
        // have passed, enough for both 10-tick delays. ${player.score} now reads the value "Dev!"
        // set by the earlier action.
        g.tick(9);
        assertTrue(TestGame.shown().contains("[Dev] later Dev!\n[chat] [Dev] then"), "delayed actions due together run in order");
        // Ten more ticks pass the 20-tick redstone time, so the stone placed at the start is back.
        g.tick(10);
        assertTrue(g.block(5, 64, 5).m_60713_(Blocks.f_50069_), "the old block is back");
        g.give("minecraft:apple", 1);
        // Leaving the zone runs both exit actions.
        ZoneSteps.visit(g, 9, 64, 9);
        g.command("/brinovel var get player Dev score");
        assertTrue(g.status().contains("diamond") && !g.status().contains("apple") && TestGame.shown().contains("not found"));
    }

    @Test
    void failingActionIsReportedAndTheNextOnesStillRun() {
        Game g = TestGame.start();
        g.setblock(5, 64, 5, "minecraft:oak_door[half=lower]");
        String[] failing = {"sound minecraft:block.note_block.pling loud", "particle minecraft:flame many", "effect minecraft:speed ten",
                "teleport a b c", "freeze long", "delay soon command:say x", "redstone 5 64 x 20", "blockAt(9,64,9).open = true",
                "blockAt(5,64,5).open = maybe", "blockAt(10000,64,10000).open = true"};
        TestGame.zone(g, "Bad", 0, 64, 0, 3, 66, 3);
        for (String a : failing) g.command("/brinovel action Bad enter " + a);
        for (String a : new String[] {"zone enable Nowhere", "delay 5 effect minecraft:speed x", "command:say still here"})
            g.command("/brinovel action Bad enter " + a);
        // Every failing action is reported with its own text, and the say placed after them still
        // runs.
        String out = ZoneSteps.visit(g, 1, 64, 1);
        for (String a : failing) assertTrue(out.contains("Action failed for Dev: " + a), a);
        assertTrue(out.contains("[Dev] still here"));
        // The client's copy of the zone carries the last recorded error, which names the far
        // block.
        assertTrue(ClientData.find("Bad").get("lastError").getAsString().contains("blockAt(10000,64,10000)"));
        // The delayed action's failure shows up only when it comes due five ticks later, and the
        // speed effect is never applied.
        g.tick(5);
        assertTrue(TestGame.shown().contains("Action failed for Dev: effect minecraft:speed x"), "a failing delayed action");
        assertFalse(g.status().contains("speed"));
    }
}
