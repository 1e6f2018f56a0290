/*
 * Starts the game with the mod loaded, checks that the zone wand is registered as
 * brinovel:zone_wand, and checks that /brinovel list reports no zones in a new world.
 */
package net.brinovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brinovel.item.ModItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import standin.Game;

class ModLoadingTest {
    @Test
    void loadsRegistersWandAndCommands() {
        Game game = TestGame.start();
        assertEquals(ModItems.ZONE_WAND.get(), BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("brinovel", "zone_wand")));
        // Discards start-up output, so the next read holds only the list command's reply.
        TestGame.shown();
        game.command("/brinovel list");
        assertTrue(TestGame.shown().contains("No zones"), "an empty world lists no zones");
    }
}
