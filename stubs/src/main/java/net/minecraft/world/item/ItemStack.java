// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemStack (item and count; no extra tag data).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public int getCount() { return m_41619_() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public ItemStack copy() { return m_41619_() ? EMPTY : new ItemStack(item, count); }

    /** Writes {id:"minecraft:diamond", Count:2b} into the tag and returns it. */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        tag.putByte("Count", (byte) getCount());
        return tag;
    }

    /** Reads a tag written by save; an unknown id gives EMPTY. */
    public static ItemStack of(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id), tag.getByte("Count"));
        return stack.m_41619_() ? EMPTY : stack;
    }

    @Override
    public String toString() { return getCount() + " " + BuiltInRegistries.f_257033_.m_7981_(m_41720_()); }
}
