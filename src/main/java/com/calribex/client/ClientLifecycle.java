package com.calribex.client;

import com.calribex.network.ModNetworking;
import com.calribex.network.payload.KeepControlAttemptPayload;

import net.minecraft.client.Minecraft;

/**
 * Cross-loader client side of the lifecycle wiring: tick, connection, and key-state
 * notifications forwarded here from the loader client entrypoints. Behavior stays in the
 * client modules ({@link ClientVenomState}, {@link ClientSymptomAudio}, {@link HallucinationManager}).
 */
public final class ClientLifecycle {
    private ClientLifecycle() {
    }

    /** Connection changed; local state must not leak into the next session. */
    public static void onConnectionChanged() {
        ClientVenomState.reset();
        ClientSymptomAudio.reset();
    }

    /** Per-tick client driver: state interpolation, symptom audio, and hallucinations. */
    public static void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is driven outside a world, and state is left as is until onConnectionChanged
        // resets it.
        if (mc.player == null || mc.level == null) {
            return;
        }
        // A dying player cannot keep answering the prompt, so an open keep-control window is
        // closed locally first.
        if (mc.player.isDeadOrDying() && ClientVenomState.isKeepControlActive()) {
            ClientVenomState.cancelKeepControl();
        }
        ClientVenomState.tickClientOnly();
        ClientSymptomAudio.clientTick();
        HallucinationManager.clientTick();
    }

    /** Keep-control key state changed; only an in-world press sends an attempt. */
    public static void onKeepControlKey(boolean pressedThisTick) {
        // Only the tick the key goes down counts, so holding it sends nothing further.
        if (!pressedThisTick) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Ignore the press while a screen is open.
        if (mc.screen == null && ClientVenomState.isKeepControlActive()) {
            ModNetworking.sendToServer(new KeepControlAttemptPayload());
        }
    }
}
