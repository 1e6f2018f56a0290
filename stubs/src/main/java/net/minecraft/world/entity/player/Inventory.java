// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory: 36 slots, 4 armor, offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int OFFHAND_SLOT = 40;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return f_35974_.get(selected); }

    @Override
    public int getContainerSize() { return 41; }

    @Override
    public ItemStack getItem(int slot) {
        // Any slot above 40 reads the offhand in this stub, where Minecraft gives EMPTY for slots
        // past the offhand.
        return slot < 36 ? f_35974_.get(slot) : slot < 40 ? armor.get(slot - 36) : offhand.get(0);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Slots above 40 overwrite the offhand in this stub, where Minecraft ignores them.
        if (slot < 36) f_35974_.set(slot, stack); else if (slot < 40) armor.set(slot - 36, stack); else offhand.set(0, stack);
    }

    /** Stacks onto the selected slot, the offhand, then any slot with the same item, then fills empty slots. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int max = stack.m_41720_().getMaxStackSize();
        List<Integer> order = new ArrayList<>(List.of(selected, OFFHAND_SLOT));
        for (int i = 0; i < 36; i++) order.add(i);
        for (int slot : order) {
            ItemStack held = getItem(slot);
            // Stacks merge by item alone in this stub; Minecraft also requires equal tag data
            // before merging.
            if (held.m_41619_() || !held.m_150930_(stack.m_41720_()) || held.getCount() >= max) continue;
            int moved = Math.min(max - held.getCount(), stack.getCount());
            held.setCount(held.getCount() + moved);
            stack.setCount(stack.getCount() - moved);
            if (stack.m_41619_()) return true;
        }
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            if (!f_35974_.get(slot).m_41619_()) continue;
            ItemStack part = stack.copy();
            part.setCount(Math.min(max, stack.getCount()));
            f_35974_.set(slot, part);
            stack.setCount(stack.getCount() - part.getCount());
        }
        return stack.m_41619_();
    }

    /** Appends one compound per non-empty slot: Slot byte (0-35, armor 100-103, offhand 150) plus the stack. */
    public ListTag m_36026_(ListTag list) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            ItemStack stack = getItem(slot);
            if (stack.m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.putByte("Slot", (byte) (slot < 36 ? slot : slot < 40 ? 100 + slot - 36 : 150));
            list.add(stack.save(tag));
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.of(tag);
            if (stack.m_41619_()) continue;
            if (slot < 36) setItem(slot, stack);
            else if (slot >= 100 && slot < 104) setItem(36 + slot - 100, stack);
            else if (slot == 150) setItem(OFFHAND_SLOT, stack);
        }
    }
}
