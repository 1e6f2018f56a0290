// Stand-in for Minecraft 1.20.1 net.minecraft.world.Container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * Minecraft's Container leaves this abstract, but this stub empties every slot through
     * setItem.
     */
    @Override
    default void m_6211_() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }
}
