// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.HitResult.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * Location dropped, unlike Minecraft.
     */
    protected HitResult(Vec3 location) {
    }

    public abstract Type m_6662_();

    public enum Type { MISS, BLOCK, ENTITY }
}
