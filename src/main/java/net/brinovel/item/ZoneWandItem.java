/*
 * Drives the zone wand. Use clicks on blocks place two corner points or drop a zone chosen for
 * moving, and left clicks in the air pick or clear the zone the player stands in. Server state
 * lives in three static maps keyed by player UUID, while the client mirrors the corners and the
 * picked zone in ClientData fields. The server side requires the permission check, writes zone
 * moves into MapperData and marks it dirty. The client side only updates ClientData and calls
 * ModNetwork.
 */
package net.brinovel.item;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.brinovel.client.ClientData;
import net.brinovel.data.MapperData;
import net.brinovel.network.ModNetwork;
import net.brinovel.zone.TriggerZone;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ZoneWandItem extends Item {
    /**
     * Corner points per player on the server. Both stay until they are overwritten, cleared by a
     * move or removed by clearPlayer.
     */
    public static final Map<UUID, BlockPos> FIRST = new HashMap<>();
    public static final Map<UUID, BlockPos> SECOND = new HashMap<>();
    /** Zone chosen for moving; the next use click places it. */
    public static final Map<UUID, String> MOVE_SELECTION = new HashMap<>();

    public ZoneWandItem(Item.Properties properties) {
        super(properties);
        // Subscribes this instance to the Forge event bus so the left-click handlers below run,
        // and each constructed wand subscribes again.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return false;
    }

    public static void clearPlayer(UUID playerId) {
        FIRST.remove(playerId);
        SECOND.remove(playerId);
        MOVE_SELECTION.remove(playerId);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43725_().f_46443_) {
            // With a zone picked, the click only clears the pick and both corners instead of
            // placing a point.
            if (ClientData.SELECTED_ZONE != null) {
                ClientData.SELECTED_ZONE = null;
                ClientData.WAND_FIRST = null;
                ClientData.WAND_SECOND = null;
                return InteractionResult.SUCCESS;
            }
            BlockPos clicked = context.m_8083_().m_7949_();
            // Client copy of the corner cycle: the first click sets the first corner, the second
            // sets the second corner, and a third starts over with a new first corner.
            if (ClientData.WAND_FIRST != null && ClientData.WAND_SECOND == null) {
                ClientData.WAND_SECOND = clicked;
            } else {
                ClientData.WAND_FIRST = clicked;
                ClientData.WAND_SECOND = null;
            }
            return InteractionResult.SUCCESS;
        }

        if (!(context.m_43723_() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }
        // Failing players get a red no_permission message and FAIL, and nothing is stored.
        if (!player.m_20310_(2)) {
            player.m_213846_(Component.m_237115_("message.brinovel.no_permission").m_130940_(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        BlockPos pos = context.m_8083_().m_7949_();
        String selected = MOVE_SELECTION.get(player.m_20148_());
        // A pending move takes priority over placing corner points.
        if (selected != null) {
            MapperData data = MapperData.get(player.m_284548_());
            TriggerZone zone = data.zones.get(selected);
            if (zone == null) {
                MOVE_SELECTION.remove(player.m_20148_());
                player.m_213846_(Component.m_237115_("message.brinovel.move_zone_missing").m_130940_(ChatFormatting.RED));
                return InteractionResult.SUCCESS;
            }
            // On a dimension mismatch the selection is kept, so the player can retry from the
            // right dimension.
            if (!zone.dimension.equals(player.m_9236_().m_46472_().m_135782_())) {
                player.m_213846_(Component.m_237115_("message.brinovel.move_wrong_dimension").m_130940_(ChatFormatting.RED));
                return InteractionResult.SUCCESS;
            }
            int sx = zone.getSizeX();
            int sy = zone.getSizeY();
            int sz = zone.getSizeZ();
            int minY = pos.m_123342_() + 1;
            int minX = pos.m_123341_();
            int minZ = pos.m_123343_();
            // The zone extends from the clicked block in the direction the player is facing.
            switch (player.m_6350_()) {
                // Example: facing north with a depth sz of 5 and the clicked z at 10, minZ is 6,
                // so the zone covers z 6 to 10 and ends at the clicked block.
                case NORTH -> minZ = pos.m_123343_() - sz + 1;
                case SOUTH -> minZ = pos.m_123343_();
                case WEST -> minX = pos.m_123341_() - sx + 1;
                case EAST -> minX = pos.m_123341_();
                // Other facings keep the clicked X and Z as the minimum corner.
                default -> {
                }
            }
            // Compared with the Y of the zone's old pos2. Example: sy 3 and clicked Y 64 give minY
            // 65; if pos2 Y is 62, minY becomes 63.
            if (minY > zone.pos2.m_123342_()) {
                minY = minY - sy + 1;
            }

            BlockPos old1 = zone.pos1;
            BlockPos old2 = zone.pos2;
            // Both corners shift by the same offset, so the size and which corner is larger stay
            // as they were.
            int dx = minX - zone.minX();
            int dy = minY - zone.minY();
            int dz = minZ - zone.minZ();
            zone.pos1 = old1.m_7918_(dx, dy, dz);
            zone.pos2 = old2.m_7918_(dx, dy, dz);

            // Occupancy and stay timers refer to the old position; reset them so entering is recalculated.
            zone.currentlyInside.clear();
            zone.nextStayAt.clear();
            data.dirty();
            // A finished move also drops this player's corner points and the ClientData corners.
            MOVE_SELECTION.remove(player.m_20148_());
            FIRST.remove(player.m_20148_());
            SECOND.remove(player.m_20148_());
            ClientData.WAND_FIRST = null;
            ClientData.WAND_SECOND = null;
            player.m_213846_(Component.m_237110_("message.brinovel.zone_moved", zone.name, minX, minY, minZ).m_130940_(ChatFormatting.GREEN));
            ModNetwork.sync(player);
            return InteractionResult.SUCCESS;
        }
        // Same alternation as the client branch above, and both must stay in step so each side
        // marks the same corner as first.
        if (FIRST.containsKey(player.m_20148_()) && !SECOND.containsKey(player.m_20148_())) {
            SECOND.put(player.m_20148_(), pos);
            player.m_213846_(Component.m_237110_("message.brinovel.second_point", fmt(pos)).m_130940_(ChatFormatting.AQUA));
        } else {
            FIRST.put(player.m_20148_(), pos);
            SECOND.remove(player.m_20148_());
            player.m_213846_(Component.m_237110_("message.brinovel.first_point", fmt(pos)).m_130940_(ChatFormatting.GREEN));
        }
        return InteractionResult.SUCCESS;
    }

    @SubscribeEvent
    public void leftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Left clicks on blocks are not handled.
    }

    @SubscribeEvent
    public void leftClickAir(PlayerInteractEvent.LeftClickEmpty event) {
        Player player = event.getEntity();
        // Returns early unless the stack returned by m_21205_ is the registered wand.
        if (!player.m_21205_().m_150930_(ModItems.ZONE_WAND.get())) {
            return;
        }

        // On the client this clears the pick and corners and calls ModNetwork.cancelWandSelection;
        // on the server the branch does nothing.
        if (player.m_6144_()) {
            if (player.m_9236_().f_46443_) {
                ClientData.SELECTED_ZONE = null;
                ClientData.WAND_FIRST = null;
                ClientData.WAND_SECOND = null;
                ModNetwork.cancelWandSelection();
            }
            return;
        }

        if (player.m_9236_().f_46443_) {
            int x = player.m_20183_().m_123341_();
            int y = player.m_20183_().m_123342_();
            int z = player.m_20183_().m_123343_();
            ClientData.SELECTED_ZONE = null;
            // The first zone in ClientData.ZONES whose box holds the position is picked. Taking
            // min and max on each axis makes the test independent of corner order. Example: pos1 x
            // 10 and pos2 x 4 accept x from 4 to 10.
            for (JsonObject zone : ClientData.ZONES) {
                try {
                    if (!zone.has("dimension") || !zone.get("dimension").getAsString().equals(player.m_9236_().m_46472_().m_135782_().toString())) {
                        continue;
                    }
                    JsonObject pos1 = zone.getAsJsonObject("pos1");
                    JsonObject pos2 = zone.getAsJsonObject("pos2");
                    if (x >= Math.min(pos1.get("x").getAsInt(), pos2.get("x").getAsInt())
                            && x <= Math.max(pos1.get("x").getAsInt(), pos2.get("x").getAsInt())
                            && y >= Math.min(pos1.get("y").getAsInt(), pos2.get("y").getAsInt())
                            && y <= Math.max(pos1.get("y").getAsInt(), pos2.get("y").getAsInt())
                            && z >= Math.min(pos1.get("z").getAsInt(), pos2.get("z").getAsInt())
                            && z <= Math.max(pos1.get("z").getAsInt(), pos2.get("z").getAsInt())) {
                        ClientData.SELECTED_ZONE = zone.get("name").getAsString().toLowerCase(Locale.ROOT);
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
            // Called even when no zone matched, with SELECTED_ZONE left null.
            ModNetwork.selectZoneAtPlayer();
        }
    }

    /**
     * Example: a position at 10, 64, -3 becomes "10, 64, -3".
     */
    private static String fmt(BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }
}
