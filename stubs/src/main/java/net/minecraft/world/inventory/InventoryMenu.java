// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.InventoryMenu: the player's own inventory screen.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
