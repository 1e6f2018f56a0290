// Stand-in for Minecraft 1.20.1 net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { return foodLevel; }

    public float m_38722_() { return saturationLevel; }

    /**
     * Both setters clamp in this stub; Minecraft's store values unclamped.
     */
    public void setFoodLevel(int foodLevel) { this.foodLevel = Math.max(0, Math.min(20, foodLevel)); }

    public void setSaturation(float saturation) { this.saturationLevel = Math.max(0, Math.min(foodLevel, saturation)); }
}
