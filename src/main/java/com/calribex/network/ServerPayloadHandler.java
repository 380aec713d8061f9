/*
 * Handles the payload-free keep-control attempt from a client by passing only the sending player
 * to KeepControlSystem.attemptPress.
 */
package com.calribex.network;

import com.calribex.network.payload.KeepControlAttemptPayload;
import com.calribex.venom.KeepControlSystem;

import net.minecraft.server.level.ServerPlayer;

public final class ServerPayloadHandler {
    private ServerPayloadHandler() {
    }

    public static void handleKeepControlAttempt(ServerPlayer player, KeepControlAttemptPayload payload) {
        KeepControlSystem.attemptPress(player);
    }
}
