// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int f_36078_;
    public float f_36080_;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final GameProfile profile;
    private final FoodData foodData = new FoodData();
    /**
     * This list and messages() exist only in this stub; m_5661_ below does not add to it.
     */
    private final List<Component> messages = new ArrayList<>();

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    public Inventory m_150109_() { return inventory; }

    public GameProfile m_36316_() { return profile; }

    public FoodData m_36324_() { return foodData; }

    @Override
    public String name() { return profile.getName(); }

    @Override
    public ItemStack m_21205_() { return m_150109_().getSelected(); }

    @Override
    public ItemStack m_21206_() { return m_150109_().getItem(Inventory.OFFHAND_SLOT); }

    /** Messages this player was shown, oldest first. */
    public List<Component> messages() { return messages; }

    public void m_5661_(Component message, boolean actionBar) {}
}
