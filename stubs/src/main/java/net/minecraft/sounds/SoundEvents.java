// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents (a few vanilla sounds).
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Only these four sounds are registered in this stub; other vanilla sounds are absent.
     */
    public static final SoundEvent NOTE_BLOCK_PLING = register("block.note_block.pling");
    public static final SoundEvent NOTE_BLOCK_BELL = register("block.note_block.bell");
    public static final SoundEvent WOODEN_DOOR_OPEN = register("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = register("block.wooden_door.close");

    private SoundEvents() {}

    public static void bootstrap() {}

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
    }
}
