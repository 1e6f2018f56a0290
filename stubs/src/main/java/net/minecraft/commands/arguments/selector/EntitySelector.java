// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.selector.EntitySelector: a player name or @a/@p/@s.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final String playerName;
    private final char type;

    /** Either a player name (type 'n') or a selector type: 'a', 'p' or 's'. */
    public EntitySelector(String playerName, char type) {
        this.playerName = playerName;
        this.type = type;
    }

    /**
     * Unlike Minecraft, this never checks permissions; Minecraft throws a CommandSyntaxException
     * when a source below permission level 2 uses an @ selector rather than a plain name.
     */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer().m_6846_().m_11314_();
        if (playerName != null) {
            ServerPlayer player = source.getServer().m_6846_().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        Vec3 at = source.getPosition();
        return switch (type) {
            case 'a' -> new ArrayList<>(all);
            case 's' -> source.m_81373_() instanceof ServerPlayer self ? List.of(self) : List.of();
            default -> all.stream().filter(p -> p.m_9236_() == source.m_81372_() && p.m_6084_())
                    .min(Comparator.comparingDouble(p -> at.m_82531_(p.m_20185_(), p.m_20186_(), p.m_20189_()))).map(List::of).orElse(List.of());
        };
    }

    @Override
    public String toString() { return playerName != null ? playerName : "@" + type; }
}
