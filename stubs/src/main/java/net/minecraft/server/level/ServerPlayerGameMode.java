// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/**
 * Only stores the mode, unlike Minecraft, which also updates abilities and tells clients.
 */
public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() { return gameType; }

    public void changeGameModeForPlayer(GameType gameType) { this.gameType = gameType; }
}
