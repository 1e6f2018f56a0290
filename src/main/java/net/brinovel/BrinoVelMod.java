/*
 * Wires the mod into Forge: the constructor registers items on the mod bus, queues network
 * registration for common setup, subscribes this instance to the game event bus and runs the
 * client bootstrap only on the client. At the end of each server tick it drives ZoneManager, and
 * at server stop it notifies ZoneManager. Players for which m_20310_(2) is true get a
 * ModNetwork.sync on login and on dimension change. On logout, every player's wand state and zone
 * state are cleared.
 */
package net.brinovel;

import com.mojang.logging.LogUtils;

import net.brinovel.client.ClientBootstrap;
import net.brinovel.command.ZoneCommands;
import net.brinovel.data.MapperData;
import net.brinovel.item.ModItems;
import net.brinovel.item.ZoneWandItem;
import net.brinovel.network.ModNetwork;
import net.brinovel.zone.ZoneManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(BrinoVelMod.MODID)
public class BrinoVelMod {
    public static final String MODID = "brinovel";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BrinoVelMod() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(bus);

        bus.addListener(this::setup);

        // Registering the instance is what lets the @SubscribeEvent methods below receive game
        // events; without it no commands, ticks or player hooks run.
        MinecraftForge.EVENT_BUS.register(this);

        // Client-side setup runs only on the client
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientBootstrap::init);
    }

    private void setup(final FMLCommonSetupEvent e) {
        // enqueueWork queues ModNetwork.register to run later on the main thread instead of
        // directly inside the setup callback.
        e.enqueueWork(ModNetwork::register);
    }

    @SubscribeEvent
    public void commands(RegisterCommandsEvent e) {
        ZoneCommands.register(e.getDispatcher());
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent e) {
        // The tick event fires in both the START and END phases, so filtering to END makes
        // ZoneManager.tick run once per server tick.
        if (e.phase != TickEvent.Phase.END) return;
        var server = e.getServer();
        if (server != null) ZoneManager.tick(server);
    }

    @SubscribeEvent
    public void serverStopping(ServerStoppingEvent e) {
        ZoneManager.onServerStopping(e.getServer());
    }

    @SubscribeEvent
    public void joined(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp && sp.m_20310_(2)) {
            ModNetwork.sync(sp);
        }
    }

    @SubscribeEvent
    public void changedDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp && sp.m_20310_(2)) {
            ModNetwork.sync(sp);
        }
    }

    @SubscribeEvent
    public void playerLoggedOut(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            // Clean up wand state
            ZoneWandItem.clearPlayer(sp.m_20148_());
            // The logout handling gets the MapperData for the player's m_284548_ value, the same
            // lookup the API uses to read zone state.
            ZoneManager.onPlayerLogout(sp.m_20148_(), MapperData.get(sp.m_284548_()));
        }
    }
}
