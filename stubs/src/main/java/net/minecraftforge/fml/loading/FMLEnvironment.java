// Stand-in for Forge 47 net.minecraftforge.fml.loading.FMLEnvironment.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The stand-in is the single-player game: client and integrated server in one process. */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
