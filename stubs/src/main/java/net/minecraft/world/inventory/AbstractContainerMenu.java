// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private int changesSent;

    /** What the menu's slots hold now. */
    protected abstract List<ItemStack> slotItems();

    /** Sends every slot that differs from what the client last got (kept as the client's copy). */
    public void m_38946_() {
        List<ItemStack> now = slotItems();
        while (remoteSlots.size() < now.size()) remoteSlots.add(ItemStack.EMPTY);
        for (int i = 0; i < now.size(); i++) {
            ItemStack stack = now.get(i), remote = remoteSlots.get(i);
            if (stack.m_41720_() == remote.m_41720_() && stack.getCount() == remote.getCount()) continue;
            remoteSlots.set(i, stack.copy());
            changesSent++;
        }
    }

    public List<ItemStack> remoteSlots() { return remoteSlots; }

    public int changesSent() { return changesSent; }
}
