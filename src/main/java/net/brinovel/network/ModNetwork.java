/*
 * Defines a Forge SimpleChannel and the packets that carry zone and variable data between an
 * editor client and the server. The server turns MapperData into three JSON strings (zones, global
 * variables, per-player variables) and streams them to one player as tagged chunks. Edit packets
 * from the client are applied on the server thread; each handler that changes data marks it dirty
 * and usually re-syncs the sender. Wand packets clear per-player selection entries in
 * ZoneWandItem's maps and the client's ClientData preview fields. register must run before
 * anything is sent, because it assigns every message its wire id in a fixed order.
 */
package net.brinovel.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.brinovel.BrinoVelMod;
import net.brinovel.client.ClientData;
import net.brinovel.client.ClientNetworkHandler;
import net.brinovel.data.MapperData;
import net.brinovel.item.ModItems;
import net.brinovel.item.ZoneWandItem;
import net.brinovel.zone.TriggerZone;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Client and server accept each other only when both report exactly this string, because both
     * version checks are plain equals.
     */
    private static final String PROTOCOL = "3";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(BrinoVelMod.MODID, "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    /**
     * Discriminator counter used only by register; each registerMessage call takes the next value.
     */
    private static int id = 0;

    private ModNetwork() {}

    /**
     * The call order fixes the ids: SnapshotChunk is 0, OpenGui 1, and so on up to
     * ClearWandPreview at 10. Reordering these lines changes the ids on both sides.
     */
    public static void register() {
        CHANNEL.registerMessage(id++, SnapshotChunk.class, SnapshotChunk::encode, SnapshotChunk::decode, SnapshotChunk::handle);
        CHANNEL.registerMessage(id++, OpenGui.class, OpenGui::encode, OpenGui::decode, OpenGui::handle);
        CHANNEL.registerMessage(id++, SaveZone.class, SaveZone::encode, SaveZone::decode, SaveZone::handle);
        CHANNEL.registerMessage(id++, DeleteZone.class, DeleteZone::encode, DeleteZone::decode, DeleteZone::handle);
        CHANNEL.registerMessage(id++, SetVariable.class, SetVariable::encode, SetVariable::decode, SetVariable::handle);
        CHANNEL.registerMessage(id++, UpdateVariable.class, UpdateVariable::encode, UpdateVariable::decode, UpdateVariable::handle);
        CHANNEL.registerMessage(id++, RemoveVariable.class, RemoveVariable::encode, RemoveVariable::decode, RemoveVariable::handle);
        CHANNEL.registerMessage(id++, RequestSync.class, RequestSync::encode, RequestSync::decode, RequestSync::handle);
        CHANNEL.registerMessage(id++, CancelWand.class, CancelWand::encode, CancelWand::decode, CancelWand::handle);
        CHANNEL.registerMessage(id++, SelectZoneAtPlayer.class, SelectZoneAtPlayer::encode, SelectZoneAtPlayer::decode, SelectZoneAtPlayer::handle);
        CHANNEL.registerMessage(id++, ClearWandPreview.class, ClearWandPreview::encode, ClearWandPreview::decode, ClearWandPreview::handle);
    }

    /**
     * The snapshot chunks are queued on this channel before OpenGui, so they are sent to the
     * player ahead of the request to open the screen.
     */
    public static void openGui(ServerPlayer player) { sync(player); CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenGui()); }

    /**
     * Collects every zone as JSON, copies the global variables, and builds one entry per player
     * ID. Each player entry is an object of the form {"name":..., "vars":{...}}, keyed by the UUID
     * string. The three strings then go to sendSnapshot.
     */
    public static void sync(ServerPlayer player) {
        MapperData data = MapperData.get(player.m_284548_());
        JsonArray zones = new JsonArray(); data.zones.values().forEach(z -> zones.add(z.toJson()));
        JsonObject vars = new JsonObject(); data.globalVars.forEach(vars::addProperty);
        // Starting from the stored IDs and then adding online players yields each ID once. Stored
        // players come first, followed by online players who have no stored variables.
        JsonObject pvars = new JsonObject(); Set<UUID> playerIds = new LinkedHashSet<>(data.playerVars.keySet());
        player.m_20194_().m_6846_().m_11314_().forEach(p -> playerIds.add(p.m_20148_()));
        for (UUID id : playerIds) {
            JsonObject v = new JsonObject();
            // The name comes from the online player's profile if that player is online. Otherwise
            // it comes from the server's profile lookup, and if that is empty the UUID text is
            // used.
            String name = player.m_20194_().m_6846_().m_11259_(id) != null
                    ? player.m_20194_().m_6846_().m_11259_(id).m_36316_().getName()
                    : player.m_20194_().m_129927_().m_11002_(id).map(GameProfile::getName).orElse(id.toString());
            v.addProperty("name", name);
            // Online players with no stored variables get an empty "vars" object instead of being
            // left out.
            JsonObject values = new JsonObject(); data.playerVars.getOrDefault(id, Map.of()).forEach(values::addProperty);
            v.add("vars", values); pvars.add(id.toString(), v);
        }
        sendSnapshot(player, zones.toString(), vars.toString(), pvars.toString());
    }

    /** Snapshots are sent as a bounded multipart sequence of chunks. */
    private static final int SNAPSHOT_CHUNK_CHARS = 16_000;
    /**
     * Caps each part at 4096 chunks of 16,000 chars, which is 65,536,000 UTF-16 chars.
     */
    private static final int MAX_SNAPSHOT_CHUNKS = 4096;

    /**
     * One random ID tags every chunk of all three parts so the client can group them; parts are
     * numbered 0 for zones, 1 for globals and 2 for players. If one part is over the cap, the
     * method returns, and the parts before it have already been sent.
     */
    private static void sendSnapshot(ServerPlayer player, String zones, String global, String players) {
        UUID id = UUID.randomUUID();
        String[] parts = {zones, global, players};
        for (int p = 0; p < parts.length; p++) {
            List<String> chunks = splitSnapshotPart(parts[p]);
            if (chunks.size() > MAX_SNAPSHOT_CHUNKS) {
                BrinoVelMod.LOGGER.warn("BrinoVel snapshot part {} is too large ({} chunks); refusing to send it", p, chunks.size());
                return;
            }
            // Each chunk carries its index and the total count so the client can tell when a part
            // is complete.
            for (int i = 0; i < chunks.size(); i++) {
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new SnapshotChunk(id, p, i, chunks.size(), chunks.get(i)));
            }
        }
    }

    /** Chunk by UTF-16 length but never split a surrogate pair across packets. */
    private static List<String> splitSnapshotPart(String value) {
        // Example: a 40,000-char string gives chunks covering 0–16,000, 16,000–32,000 and
        // 32,000–40,000.
        List<String> out = new ArrayList<>();
        // An empty part still produces one empty chunk with count 1, so the client receives all
        // three parts.
        if (value.isEmpty()) { out.add(""); return out; }
        for (int i = 0; i < value.length();) {
            int end = Math.min(value.length(), i + SNAPSHOT_CHUNK_CHARS);
            // If the cut would fall just after a high surrogate, the chunk ends one char earlier
            // and the pair starts the next chunk. The end < length condition means the final chunk
            // is never shortened.
            if (end < value.length() && end > i && Character.isHighSurrogate(value.charAt(end - 1))) end--;
            out.add(value.substring(i, end));
            i = end;
        }
        return out;
    }

    public record SnapshotChunk(UUID snapshotId, int part, int index, int count, String data) {
        /**
         * part is written as a single byte and read back unsigned (0–255), which covers the three
         * part numbers. The string bound matches splitSnapshotPart's chunk size and is the same on
         * both sides.
         */
        static void encode(SnapshotChunk m, FriendlyByteBuf b) { b.m_130077_(m.snapshotId); b.writeByte(m.part); b.m_130130_(m.index); b.m_130130_(m.count); b.m_130072_(m.data, SNAPSHOT_CHUNK_CHARS); }
        static SnapshotChunk decode(FriendlyByteBuf b) { return new SnapshotChunk(b.m_130259_(), b.readUnsignedByte(), b.m_130242_(), b.m_130242_(), b.m_130136_(SNAPSHOT_CHUNK_CHARS)); }
        static void handle(SnapshotChunk m, Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork moves handling to the main thread, and DistExecutor runs the client call
            // only on a client, so the client handler is never invoked on a dedicated server.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClientNetworkHandler.acceptSnapshotChunk(m.snapshotId, m.part, m.index, m.count, m.data)));
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Carries no payload; on the client it only opens the editor screen.
     */
    public record OpenGui() { static void encode(OpenGui m, FriendlyByteBuf b) {} static OpenGui decode(FriendlyByteBuf b){return new OpenGui();} static void handle(OpenGui m, Supplier<NetworkEvent.Context> ctx){ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientNetworkHandler.openGui())); ctx.get().setPacketHandled(true);} }
    /**
     * Replaces an existing zone only. The lookup key is the lowercased name from the JSON, so a
     * renamed zone is reported as missing rather than created, e.g. "Spawn" matches the key
     * "spawn" and nothing else. The zone is checked against the 64 limits after that lookup.
     * Runtime tracking sets and maps are copied from the stored zone so an edit keeps that state.
     * A parse failure or an exceeded limit is reported to the sender and logged.
     */
    public record SaveZone(String json) { static void encode(SaveZone m,FriendlyByteBuf b){b.m_130072_(m.json,32767);} static SaveZone decode(FriendlyByteBuf b){return new SaveZone(b.m_130136_(32767));} static void handle(SaveZone m,Supplier<NetworkEvent.Context> ctx){ctx.get().enqueueWork(() -> { ServerPlayer p=ctx.get().getSender(); if(p!=null && p.m_20310_(2)){ try { TriggerZone zone=TriggerZone.fromJson(JsonParser.parseString(m.json).getAsJsonObject()); MapperData data=MapperData.get(p.m_284548_()); String key=zone.name.toLowerCase(Locale.ROOT); if(!data.zones.containsKey(key)) { p.m_213846_(Component.m_237113_("Zone no longer exists; refresh the editor.")); return; } if (zone.name.length()>64 || zone.enterActions.size()>64 || zone.exitActions.size()>64 || zone.stayActions.size()>64 || zone.conditions.size()>64) throw new IllegalArgumentException("Too many entries or name too long"); TriggerZone current=data.zones.get(key); if(current != null) { zone.triggeredPlayers.addAll(current.triggeredPlayers); zone.oneTimeEvents.addAll(current.oneTimeEvents); zone.currentlyInside.addAll(current.currentlyInside); zone.nextStayAt.putAll(current.nextStayAt); zone.lastTriggered.putAll(current.lastTriggered); zone.eventLastTriggered.putAll(current.eventLastTriggered); } data.zones.put(key, zone); data.dirty(); sync(p); p.m_213846_(Component.m_237113_("Saved zone " + zone.name)); } catch(Exception ex) { p.m_213846_(Component.m_237113_("Could not save zone: " + ex.getMessage())); BrinoVelMod.LOGGER.warn("Rejected zone edit from {}", p.m_36316_().getName(), ex);} } }); ctx.get().setPacketHandled(true);} }
    /**
     * Removes by lowercased name; the data is marked dirty and the sender is re-synced even when
     * no zone had that name, and no chat message is sent.
     */
    public record DeleteZone(String name) { static void encode(DeleteZone m,FriendlyByteBuf b){b.m_130072_(m.name,128);} static DeleteZone decode(FriendlyByteBuf b){return new DeleteZone(b.m_130136_(128));} static void handle(DeleteZone m,Supplier<NetworkEvent.Context> ctx){ctx.get().enqueueWork(() -> { ServerPlayer p=ctx.get().getSender(); if(p!=null && p.m_20310_(2)){ MapperData d=MapperData.get(p.m_284548_()); d.zones.remove(m.name.toLowerCase(Locale.ROOT)); d.dirty(); sync(p);} }); ctx.get().setPacketHandled(true);} }
    /**
     * Any scope other than "global" or "player", or a target that is not a valid UUID, is dropped
     * without a reply. A player-scope set creates that player's map when it is missing.
     */
    public record SetVariable(String scope, String targetUuid, String name, String value) { static void encode(SetVariable m,FriendlyByteBuf b){b.m_130072_(m.scope,16);b.m_130072_(m.targetUuid,40);b.m_130072_(m.name,128);b.m_130072_(m.value,1024);} static SetVariable decode(FriendlyByteBuf b){return new SetVariable(b.m_130136_(16),b.m_130136_(40),b.m_130136_(128),b.m_130136_(1024));} static void handle(SetVariable m,Supplier<NetworkEvent.Context> ctx){ctx.get().enqueueWork(() -> { ServerPlayer p=ctx.get().getSender(); if(p==null || !p.m_20310_(2)) return; MapperData d=MapperData.get(p.m_284548_()); if(m.scope.equals("global")) d.globalVars.put(m.name,m.value); else if(m.scope.equals("player")) { UUID id; try { id = UUID.fromString(m.targetUuid); } catch(Exception ex){ return; } d.playerVars.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(m.name,m.value);} else return; d.dirty(); sync(p); }); ctx.get().setPacketHandled(true);} }
    /**
     * Renames a variable, moves it between scopes, or rewrites its value in one step. In a single
     * packet the global and player scopes share one target UUID.
     */
    public record UpdateVariable(String oldScope, String targetUuid, String oldName, String newScope, String newName, String value) {
        static void encode(UpdateVariable m, FriendlyByteBuf b) { b.m_130072_(m.oldScope,16); b.m_130072_(m.targetUuid,40); b.m_130072_(m.oldName,128); b.m_130072_(m.newScope,16); b.m_130072_(m.newName,128); b.m_130072_(m.value,1024); }
        static UpdateVariable decode(FriendlyByteBuf b) { return new UpdateVariable(b.m_130136_(16),b.m_130136_(40),b.m_130136_(128),b.m_130136_(16),b.m_130136_(128),b.m_130136_(1024)); }
        static void handle(UpdateVariable m, Supplier<NetworkEvent.Context> ctx) { ctx.get().enqueueWork(() -> {
            ServerPlayer p = ctx.get().getSender(); if (p == null || !p.m_20310_(2)) return;
            // Both scopes must be "global" or "player" and both names non-blank; otherwise the
            // sender gets the invalid message.
            if ((!m.oldScope.equals("global") && !m.oldScope.equals("player")) || (!m.newScope.equals("global") && !m.newScope.equals("player")) || m.oldName.isBlank() || m.newName.isBlank() || m.oldName.length() > 128 || m.newName.length() > 128 || m.value.length() > 1024) { p.m_213846_(Component.m_237115_("message.brinovel.variable_update_invalid")); return; }
            MapperData data = MapperData.get(p.m_284548_()); UUID target;
            // A blank target means the sender's own UUID.
            try { target = m.targetUuid.isBlank() ? p.m_20148_() : UUID.fromString(m.targetUuid); } catch (Exception ex) { p.m_213846_(Component.m_237115_("message.brinovel.variable_update_invalid")); return; }
            // For player scope, variableMap creates an empty map for the target when none exists;
            // one left empty by a refused update is dropped again.
            Map<String,String> oldMap = variableMap(data, m.oldScope, target); Map<String,String> newMap = variableMap(data, m.newScope, target);
            // remove(target, Map.of()) drops the target's entry only when its map equals an empty
            // map, i.e. a placeholder variableMap just created; a map holding variables is kept.
            if (oldMap == null || newMap == null || !oldMap.containsKey(m.oldName)) { data.playerVars.remove(target, Map.of()); p.m_213846_(Component.m_237110_("message.brinovel.variable_update_missing", m.oldName)); sync(p); return; }
            boolean sameIdentity = m.oldScope.equals(m.newScope) && m.oldName.equals(m.newName);
            // A move onto a name already present in the destination is refused, unless the old and
            // new scope and name are the same, which is an in-place value change.
            if (!sameIdentity && newMap.containsKey(m.newName)) { p.m_213846_(Component.m_237110_("message.brinovel.variable_update_conflict", m.newScope, m.newName)); sync(p); return; }
            // newMap is fetched again because it may be the map just removed. Example: renaming a
            // player's only variable "a" to "b" empties the shared map, the entry is dropped, and
            // the second variableMap call creates a fresh map that is stored under the target.
            oldMap.remove(m.oldName); if (oldMap.isEmpty() && m.oldScope.equals("player")) data.playerVars.remove(target); variableMap(data, m.newScope, target).put(m.newName, m.value);
            data.dirty(); sync(p); p.m_213846_(Component.m_237110_("message.brinovel.variable_updated", m.newScope, m.newName));
        }); ctx.get().setPacketHandled(true); }
    }

    /**
     * Returns the live map for the scope, creating a player's map as a side effect; returns null
     * for an unknown scope.
     */
    private static Map<String,String> variableMap(MapperData data, String scope, UUID target) {
        if (scope.equals("global")) return data.globalVars;
        if (scope.equals("player")) return data.playerVars.computeIfAbsent(target, k -> new LinkedHashMap<>());
        return null;
    }
    /**
     * With target "*", the name is removed from every player, and emptied maps are dropped through
     * the iterator during the loop. For a single target, an emptied map is also dropped. Data is
     * marked dirty only when something was removed, but a valid request is always re-synced and
     * answered.
     */
    public record RemoveVariable(String scope, String targetUuid, String name){static void encode(RemoveVariable m,FriendlyByteBuf b){b.m_130072_(m.scope,16);b.m_130072_(m.targetUuid,40);b.m_130072_(m.name,128);}static RemoveVariable decode(FriendlyByteBuf b){return new RemoveVariable(b.m_130136_(16),b.m_130136_(40),b.m_130136_(128));}static void handle(RemoveVariable m,Supplier<NetworkEvent.Context> ctx){ctx.get().enqueueWork(()->{ServerPlayer p=ctx.get().getSender();if(p==null||!p.m_20310_(2))return;MapperData d=MapperData.get(p.m_284548_());boolean removed;if(m.scope.equals("global"))removed=d.globalVars.remove(m.name)!=null;else if(m.scope.equals("player")){if("*".equals(m.targetUuid)){removed=false;for(Iterator<Map.Entry<UUID,Map<String,String>>> it=d.playerVars.entrySet().iterator();it.hasNext();){Map.Entry<UUID,Map<String,String>> entry=it.next();Map<String,String> vars=entry.getValue();if(vars.remove(m.name)!=null)removed=true;if(vars.isEmpty())it.remove();}}else{UUID target;try{target=UUID.fromString(m.targetUuid);}catch(Exception ex){return;}Map<String,String> targetVars=d.playerVars.get(target);removed=targetVars!=null&&targetVars.remove(m.name)!=null;if(targetVars!=null&&targetVars.isEmpty())d.playerVars.remove(target);}}else return;if(removed)d.dirty();sync(p);p.m_213846_(Component.m_237113_(removed?"Removed variable "+m.name:"Variable not found: "+m.name));});ctx.get().setPacketHandled(true);}}
    /**
     * Sends a fresh snapshot only to senders that pass the m_20310_(2) check; other requests are
     * ignored.
     */
    public record RequestSync() { static void encode(RequestSync m, FriendlyByteBuf b) {} static RequestSync decode(FriendlyByteBuf b){return new RequestSync();} static void handle(RequestSync m, Supplier<NetworkEvent.Context> ctx){ctx.get().enqueueWork(() -> { ServerPlayer p=ctx.get().getSender(); if(p!=null && p.m_20310_(2)) sync(p); }); ctx.get().setPacketHandled(true);} }

    /**
     * A null target becomes "" so encode always has a string to write. On the server, "" means the
     * sender for UpdateVariable; SetVariable and RemoveVariable fail to parse it and drop the
     * request.
     */
    public static void saveZone(String json){CHANNEL.sendToServer(new SaveZone(json));} public static void deleteZone(String name){CHANNEL.sendToServer(new DeleteZone(name));} public static void setVariable(String scope,String targetUuid,String name,String value){CHANNEL.sendToServer(new SetVariable(scope,targetUuid==null?"":targetUuid,name,value));} public static void updateVariable(String oldScope,String targetUuid,String oldName,String newScope,String newName,String value){CHANNEL.sendToServer(new UpdateVariable(oldScope,targetUuid==null?"":targetUuid,oldName,newScope,newName,value));} public static void removeVariable(String scope,String targetUuid,String name){CHANNEL.sendToServer(new RemoveVariable(scope,targetUuid==null?"":targetUuid,name));} public static void requestSync(){CHANNEL.sendToServer(new RequestSync());} public static void cancelWandSelection(){CHANNEL.sendToServer(new CancelWand());}

    /** Tells the client to drop its wand selection preview. */
    public static void clearWandPreview(ServerPlayer player) {
        // Sent to that player alone; the handler nulls both preview corners on the client.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClearWandPreview());
    }

    public record ClearWandPreview() {
        static void encode(ClearWandPreview m, FriendlyByteBuf b) {}
        static ClearWandPreview decode(FriendlyByteBuf b) { return new ClearWandPreview(); }
        static void handle(ClearWandPreview m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientData.WAND_FIRST = null;
                ClientData.WAND_SECOND = null;
            }));
            ctx.get().setPacketHandled(true);
        }
    }

    public static void selectZoneAtPlayer() { CHANNEL.sendToServer(new SelectZoneAtPlayer()); }

    /** Resolves the zone at the sender's position on the server and selects it for moving. */
    public record SelectZoneAtPlayer() {
        static void encode(SelectZoneAtPlayer m, FriendlyByteBuf b) {}
        static SelectZoneAtPlayer decode(FriendlyByteBuf b) { return new SelectZoneAtPlayer(); }
        static void handle(SelectZoneAtPlayer m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer p = ctx.get().getSender();
                // Only a sender holding ModItems.ZONE_WAND is handled; no permission check is
                // needed to select.
                if (p == null || !p.m_21205_().m_150930_(ModItems.ZONE_WAND.get())) return;
                MapperData data = MapperData.get(p.m_284548_());
                // The sender's block coordinates are captured once so every zone is tested against
                // the same point.
                BlockPosLike pos = new BlockPosLike(p.m_20183_().m_123341_(), p.m_20183_().m_123342_(), p.m_20183_().m_123343_());
                TriggerZone found = data.zones.values().stream()
                        .filter(z -> z.dimension.equals(p.m_9236_().m_46472_().m_135782_()))
                        .filter(z -> pos.x >= z.minX() && pos.x <= z.maxX() && pos.y >= z.minY() && pos.y <= z.maxY() && pos.z >= z.minZ() && pos.z <= z.maxZ())
                        .findFirst().orElse(null);
                if (found == null) { p.m_213846_(Component.m_237115_("message.brinovel.move_no_zone").m_130940_(ChatFormatting.YELLOW)); return; }
                UUID id = p.m_20148_();
                // Starting a move discards any half-made creation selection on both the server and
                // the client.
                ZoneWandItem.FIRST.remove(id); ZoneWandItem.SECOND.remove(id); clearWandPreview(p);
                ZoneWandItem.MOVE_SELECTION.put(id, found.name.toLowerCase(Locale.ROOT));
                // Only senders that pass m_20310_(2) receive the updated snapshot; others just get
                // the chat message.
                if (p.m_20310_(2)) sync(p);
                p.m_213846_(Component.m_237110_("message.brinovel.move_selected", found.name).m_130940_(ChatFormatting.AQUA));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Plain holder for the captured x, y and z ints.
     */
    private record BlockPosLike(int x, int y, int z) {}

    /** Clears the sending player's own wand selection state. */
    public record CancelWand() {
        static void encode(CancelWand m, FriendlyByteBuf b) {}
        static CancelWand decode(FriendlyByteBuf b) { return new CancelWand(); }
        static void handle(CancelWand m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer p = ctx.get().getSender();
                if (p == null || !p.m_21205_().m_150930_(ModItems.ZONE_WAND.get())) return;
                UUID id = p.m_20148_();
                boolean move = ZoneWandItem.MOVE_SELECTION.remove(id) != null;
                boolean creation = ZoneWandItem.FIRST.remove(id) != null;
                // |= is used instead of || so SECOND is cleared even when FIRST already was.
                creation |= ZoneWandItem.SECOND.remove(id) != null;
                if (!move && !creation) p.m_213846_(Component.m_237115_("message.brinovel.cancel_nothing").m_130940_(ChatFormatting.GRAY));
                else p.m_213846_(Component.m_237115_(move && creation ? "message.brinovel.cancel_both" : move ? "message.brinovel.cancel_move" : "message.brinovel.cancel_creation").m_130940_(ChatFormatting.YELLOW));
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
