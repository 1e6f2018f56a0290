// Stand-in for Minecraft 1.20.1 net.minecraft.world.scores.PlayerTeam.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    /**
     * No scoreboard argument, unlike the game's constructor.
     */
    public PlayerTeam(String name) { this.name = name; }

    @Override
    public String m_5758_() { return name; }

    public Set<String> getPlayers() { return players; }

    @Override
    public String toString() { return name; }
}
