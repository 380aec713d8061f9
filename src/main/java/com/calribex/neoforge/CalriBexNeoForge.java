/*
 * Connects NeoForge's two event buses to the loader-neutral ModLifecycle and registry code. The
 * constructor declares content first, then adds mod-bus listeners for registry, payload, entity
 * attribute, common setup and config events. It also registers the attachment register and both
 * config specs, and last registers this instance on the game bus so the @SubscribeEvent methods
 * get server, player and command events. Player-scoped game events go on to ModLifecycle only when
 * the entity is a ServerPlayer, so client-side copies of those events do nothing here.
 */
package com.calribex.neoforge;

import com.calribex.CalriBexMod;
import com.calribex.ModLifecycle;
import com.calribex.core.ModEntities;
import com.calribex.neoforge.config.NeoForgeClientConfig;
import com.calribex.neoforge.config.NeoForgeCommonConfig;
import com.calribex.neoforge.config.NeoForgeConfigService;
import com.calribex.platform.registry.ModRegistries;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * NeoForge entrypoint. Kept as a thin shell: this class only wires NeoForge's
 * mod-bus and game-bus into the loader-neutral hooks.
 */
@Mod("calribex")
public final class CalriBexNeoForge {

    public CalriBexNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Called before any listener is attached, so whatever it declares already exists when the
        // registry events later fire.
        CalriBexMod.declareContent();

        modEventBus.addListener(NeoForgeRegistrar::onRegister);
        modEventBus.addListener(NeoForgeNetworkService::onRegisterPayloads);
        modEventBus.addListener(this::onEntityAttributeCreation);
        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onConfigLoad);
        modEventBus.addListener(this::onConfigReload);

        // The attachment register has to be hooked to the mod bus during construction so the
        // venom_state type is registered along with the other entries.
        NeoForgeAttachmentService.register(modEventBus);
        // Common and client specs are registered separately; refreshConfig later tells them apart
        // by comparing the spec instance.
        modContainer.registerConfig(ModConfig.Type.COMMON, NeoForgeCommonConfig.SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, NeoForgeClientConfig.SPEC);

        // Registers the instance rather than the class, so the non-static @SubscribeEvent methods
        // below act as the game-bus handlers.
        NeoForge.EVENT_BUS.register(this);
    }

    // -- Mod bus -----------------------------------------------------------------

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Common setup comes after the registry events, by which point NeoForgeRegistrar has
        // already passed every pending entry to NeoForge.
        ModRegistries.markDrained();
    }

    private void onConfigLoad(ModConfigEvent.Loading event) {
        refreshConfig(event.getConfig());
    }

    private void onConfigReload(ModConfigEvent.Reloading event) {
        refreshConfig(event.getConfig());
    }

    private void refreshConfig(ModConfig config) {
        // Identity comparison against the two spec objects picks which cached side to invalidate,
        // true for common and false for client; a config with any other spec is ignored.
        if (config.getSpec() == NeoForgeCommonConfig.SPEC) {
            NeoForgeConfigService.invalidate(true);
        } else if (config.getSpec() == NeoForgeClientConfig.SPEC) {
            NeoForgeConfigService.invalidate(false);
        }
    }

    private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Attributes for the killer bee type are supplied only through this event; the builder is
        // built fresh each time.
        event.put(ModEntities.killerBee(), ModLifecycle.killerBeeAttributes().build());
    }

    // -- Game bus ----------------------------------------------------------------

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ModLifecycle.registerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        ModLifecycle.onServerTick(event.getServer());
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // The player tick event fires on both logical sides; this check keeps ModLifecycle's
        // player tick server-only.
        if (event.getEntity() instanceof ServerPlayer player) {
            ModLifecycle.onPlayerTick(player);
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ModLifecycle.onPlayerDeath(player);
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // isWasDeath is passed on so ModLifecycle can tell a respawn after death from other
            // clones, such as leaving the End.
            ModLifecycle.onPlayerCloned(player, event.isWasDeath());
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ModLifecycle.onPlayerJoin(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ModLifecycle.onPlayerLeave(player);
        }
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        ModLifecycle.onServerStopped();
    }
}
