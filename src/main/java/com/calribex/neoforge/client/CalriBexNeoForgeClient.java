/*
 * Connects the mod's shared client code to NeoForge. Annotated handlers on the mod bus register
 * the keep-control key, the killer bee model layer and renderer, three venom particle providers
 * and the venom HUD layer. Client setup also attaches game-bus listeners for ticks, viewport
 * calculation and connection changes. Each tick runs the shared lifecycle tick and then passes on
 * a single pressed-or-not flag for the key. The camera handlers add offsets from CameraEffects on
 * top of the values the event already holds.
 */
package com.calribex.neoforge.client;

import com.calribex.client.CameraEffects;
import com.calribex.client.ClientLifecycle;
import com.calribex.client.KeyBindings;
import com.calribex.client.gui.VenomHudOverlay;
import com.calribex.client.particle.VenomParticle;
import com.calribex.client.render.KillerBeeModel;
import com.calribex.client.render.KillerBeeModelLayers;
import com.calribex.client.render.KillerBeeRenderer;
import com.calribex.core.ModEntities;
import com.calribex.core.ModParticles;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge client-only event routing. Forwards to the shared
 * {@link ClientLifecycle} and {@link KeyBindings}.
 */
@EventBusSubscriber(modid = "calribex", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class CalriBexNeoForgeClient {
    private CalriBexNeoForgeClient() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // These listeners go on the game bus, not the mod bus this class is subscribed to, so they
        // are added by hand here; the typed lambda parameter tells the bus which event to deliver.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> onClientTick());
        NeoForge.EVENT_BUS.addListener(CalriBexNeoForgeClient::onComputeFov);
        NeoForge.EVENT_BUS.addListener(CalriBexNeoForgeClient::onComputeCameraAngles);
        // Login and logout both call the same hook, so it runs on every connection change in
        // either direction.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> ClientLifecycle.onConnectionChanged());
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> ClientLifecycle.onConnectionChanged());
    }

    // Camera-effect hooks, registered on the game event bus during client setup.
    // FOV and angles are adjusted by additive offsets from CameraEffects.
    private static void onComputeFov(ViewportEvent.ComputeFov event) {
        // The partial tick lets the offset be interpolated between game ticks; the offset is added
        // to whatever FOV the event already carries.
        event.setFOV(event.getFOV() + CameraEffects.fovOffset(event.getPartialTick()));
    }

    private static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // The partial tick is narrowed to float for cameraOffsets.
        CameraEffects.CameraOffsets offsets = CameraEffects.cameraOffsets((float) event.getPartialTick());
        // When all three offsets are zero, the event's angles are left exactly as they were.
        if (offsets.isZero()) {
            return;
        }
        event.setYaw(event.getYaw() + offsets.yaw());
        event.setPitch(event.getPitch() + offsets.pitch());
        event.setRoll(event.getRoll() + offsets.roll());
    }

    private static void onClientTick() {
        // The lifecycle tick runs before the key state is reported on each client tick.
        ClientLifecycle.onClientTick();
        // Drain all queued clicks so the key reports at most one press per tick
        boolean pressed = false;
        while (KeyBindings.KEEP_CONTROL.consumeClick()) {
            pressed = true;
        }
        // This is called on every tick, with false when no click was queued, so the receiver sees
        // releases as well as presses.
        ClientLifecycle.onKeepControlKey(pressed);
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.KEEP_CONTROL);
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The method reference supplies the body layer definition for the KILLER_BEE layer
        // location.
        event.registerLayerDefinition(KillerBeeModelLayers.KILLER_BEE, KillerBeeModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.killerBee(), KillerBeeRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // All three particle types use the same provider class and differ only in the two numeric
        // constructor arguments.
        event.registerSpriteSet(ModParticles.simple(ModParticles.VENOM_STING), sprites -> new VenomParticle.Provider(sprites, 0.5F, 12));
        event.registerSpriteSet(ModParticles.simple(ModParticles.VENOM_DRIP), sprites -> new VenomParticle.Provider(sprites, 0.4F, 24));
        event.registerSpriteSet(ModParticles.simple(ModParticles.RAGE_AURA), sprites -> new VenomParticle.Provider(sprites, 0.7F, 10));
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll draws the layer calribex:venom_hud after every other registered GUI
        // layer.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("calribex", "venom_hud"), new VenomHudOverlay());
    }
}
