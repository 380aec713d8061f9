/*
 * Each handler turns one server packet into updates on the shared ClientVenomState, and some also
 * play a local sound or feed a camera shake. Sync copies the venom fields across, while the other
 * handlers drive one-shot effects: sting flash, keep-control open, result and close, and control
 * breakdown. Sounds need a local player, but state changes are applied even without one.
 */
package com.calribex.client;

import com.calribex.core.ModSounds;
import com.calribex.network.payload.ControlBreakdownPayload;
import com.calribex.network.payload.KeepControlAvailablePayload;
import com.calribex.network.payload.KeepControlClosePayload;
import com.calribex.network.payload.KeepControlResultPayload;
import com.calribex.network.payload.PanicImpulsePayload;
import com.calribex.network.payload.StingFlashPayload;
import com.calribex.network.payload.VenomSyncPayload;

import net.minecraft.client.Minecraft;

/**
 * Applies packets the server pushed to this client, updating {@link ClientVenomState} and
 * the related client effects.
 */
public final class ClientPayloadHandler {
    private ClientPayloadHandler() {
    }

    public static void handleVenomSync(VenomSyncPayload payload) {
        // Arguments are passed by position, so their order must match applySync's parameters.
        ClientVenomState.applySync(payload.venom(), payload.pain(), payload.panic(), payload.control(),
                payload.stingCount(), payload.hallucinationsAllowed());
    }

    public static void handleStingFlash(StingFlashPayload payload) {
        // The flash is applied before the player check, so it still registers when no local player
        // exists.
        ClientVenomState.triggerFlash(payload.intensity());
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.playSound(ModSounds.KILLER_BEE_STING.get(), 1.0f, 1.0f);
        }
    }

    public static void handlePanicImpulse(PanicImpulsePayload payload) {
        // Only the impulse id is sent; CameraEffects maps it to a shake strength, and a freeze
        // gives none.
        CameraEffects.onPanicImpulse(payload.impulseId());
    }

    public static void handleKeepControlAvailable(KeepControlAvailablePayload payload) {
        ClientVenomState.openKeepControl(payload.startTick(), payload.zoneStart(), payload.zoneSize(),
                payload.speed(), payload.durationTicks());
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.playSound(ModSounds.RINGING.get(), 0.4f, 1.0f);
        }
    }

    public static void handleKeepControlResult(KeepControlResultPayload payload) {
        // The window closes before the breakdown check, so a failed attempt can play the fail
        // sound and also trigger a breakdown.
        ClientVenomState.closeKeepControl(payload.success());
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.playSound(payload.success() ? ModSounds.RESISTANCE_SUCCESS.get()
                    : ModSounds.RESISTANCE_FAIL.get(), 1.0f, 1.0f);
        }
        if (payload.breakdown()) {
            ClientVenomState.triggerBreakdown();
        }
    }

    public static void handleKeepControlClose(KeepControlClosePayload payload) {
        // Unlike a result, a close plays no success or fail sound.
        ClientVenomState.cancelKeepControl();
    }

    public static void handleControlBreakdown(ControlBreakdownPayload payload) {
        ClientVenomState.triggerBreakdown();
    }
}
