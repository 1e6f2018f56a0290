/*
 * Checks what survives login, logout, dimension changes and restarts. The first test follows a
 * global variable into the client copy, which refreshes only through snapshots sent to players at
 * permission level 2 or higher. The second shows that logout clears a pending wand corner,
 * freezes, inside state and cooldowns, while one-time progress stays. The third restarts with
 * actions still in progress. It checks that the changed block is put back on stop and that
 * one-time progress, pending delays, saved inventories and variables come back.
 */
package net.brinovel.zone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brinovel.TestGame;
import net.brinovel.client.ClientData;
import net.brinovel.network.ModNetwork;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Connection;
import standin.Game;

class ZoneLifecycleTest {
    @Test
    void snapshotOnLoginAndDimensionChangeForLevelTwoAndUp() {
        Game g = TestGame.start();
        g.consoleCommand("/brinovel var set global motd hi");
        g.dim("the_nether");
        // The dimension change sent a snapshot, so the client copy already holds hi.
        assertEquals("hi", ClientData.GLOBALS.get("motd"));
        g.op(1);
        g.consoleCommand("/brinovel var set global motd changed");
        Connection.clearPackets();
        g.dim("overworld");
        g.restart();
        g.join("Bob");
        // At level 1 neither the dimension change, the restart nor Bob's join sends a
        // SnapshotChunk, so the client keeps the old hi.
        assertEquals(0, Connection.packets().stream().filter(p -> p.message() instanceof ModNetwork.SnapshotChunk).count());
        assertEquals("hi", ClientData.GLOBALS.get("motd"));
        g.op(2);
        g.restart();
        // Back at level 2, the restart sends a fresh snapshot carrying changed.
        assertEquals("changed", ClientData.GLOBALS.get("motd"));
    }

    @Test
    void logoutClearsSelectionFreezeContainmentAndCooldownsButNotOneTime() throws Exception {
        Game g = TestGame.start();
        TestGame.zone(g, "Cool", 0, 64, 0, 3, 66, 3, "action Cool enter particle minecraft:flame 1", "action Cool enter freeze 1000");
        TestGame.zone(g, "Once", 0, 64, 0, 3, 66, 3, "action Once enter particle minecraft:heart 1");
        ZoneSteps.edit(g, "Cool", z -> z.addProperty("cooldownTicks", 1000));
        ZoneSteps.edit(g, "Once", z -> z.addProperty("oneTime", true));
        // Dev stands away from both zones, so only Bob triggers them.
        g.move(20, 64, 20);
        ServerPlayer bob = g.join("Bob");
        g.tick(5);
        String first = TestGame.shown();
        assertTrue(first.contains("flame") && first.contains("heart"), first);
        bob.m_6021_(9, 64, 9);
        g.tick(5);
        bob.m_6021_(1, 64, 1);
        g.tick(5);
        // Neither zone fires again over these two checks, because Cool is within its 1000-tick
        // cooldown and Once is one-time.
        assertFalse(TestGame.shown().contains("[particle]"), "cooldown and one-time");
        bob.m_20334_(0.5, 0, 0);
        g.tick(1);
        assertEquals(0, bob.m_20184_().f_82479_, "frozen");
        g.leave("Bob");
        bob = g.join("Bob");
        bob.m_20334_(0.5, 0, 0);
        g.tick(1);
        // After leaving and joining again, the 0.5 survives a tick, so the freeze from before
        // logout is gone.
        assertEquals(0.5, bob.m_20184_().f_82479_, "freeze gone");
        g.tick(3);
        String out = TestGame.shown();
        // Cool fires again because logout reset its cooldown, while Once stays spent.
        assertTrue(out.contains("flame") && !out.contains("heart"), out);

        g.use(0, 64, 0);
        g.restart();
        // The restart falls between the two uses and drops the first corner, so create returns 0.
        g.use(3, 66, 3);
        assertEquals(0, g.command("/brinovel create Half"), "the corner from before logout is gone");
    }

    @Test
    void everythingIsBackAfterRestartAndRedstoneIsPutBackOnStop() throws Exception {
        Game g = TestGame.start();
        g.setblock(5, 64, 5, "minecraft:stone");
        TestGame.zone(g, "Keep", 0, 64, 0, 3, 66, 3, "action Keep enter command:say E", "action Keep enter inventory save",
                "action Keep enter redstone 5 64 5 500", "action Keep enter delay 20 command:say D", "action Keep enter var.player.v.set = 1",
                "action Keep exit inventory restore", "var set global g 2");
        ZoneSteps.edit(g, "Keep", z -> z.addProperty("oneTime", true));
        g.give("minecraft:diamond", 2);
        assertTrue(ZoneSteps.visit(g, 1, 64, 1).contains("[Dev] E"));
        g.give("minecraft:apple", 1);
        g.restart();
        // The redstone action would hold for 500 ticks, but stopping the server puts the stone
        // back.
        assertTrue(g.block(5, 64, 5).m_60713_(Blocks.f_50069_), "put back on stop");
        assertFalse(ZoneSteps.visit(g, 1, 64, 1).contains("] E"), "one-time progress kept");
        // The 20-tick delay scheduled before the restart still fires after it.
        g.tick(15);
        assertTrue(TestGame.shown().contains("[Dev] D"), "delayed action kept");
        ZoneSteps.visit(g, 9, 64, 9);
        // Leaving runs the exit action, which restores the inventory saved before the restart:
        // diamonds and no apple.
        assertTrue(g.status().contains("diamond") && !g.status().contains("apple"), "saved inventory restored");
        g.command("/brinovel var get global g");
        g.command("/brinovel var get player Dev v");
        String out = TestGame.shown();
        assertTrue(out.contains("g = 2") && out.contains("v = 1"), out);
    }
}
