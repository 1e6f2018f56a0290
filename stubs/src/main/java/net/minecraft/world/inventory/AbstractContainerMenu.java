// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** Sends changed slots to the client; the stand-in's client shares the server's inventory, so nothing to send. */
    public void m_38946_() {
    }
}
