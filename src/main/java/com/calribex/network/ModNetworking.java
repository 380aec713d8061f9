/*
 * Sends outgoing payloads through a platform NetworkService that Services looks up on the first
 * send and then caches. Both send methods share that cached field; the test hooks replace it or
 * clear it, so the next send uses the replacement or does a fresh lookup.
 */
package com.calribex.network;

import com.calribex.platform.NetworkService;
import com.calribex.platform.Services;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ModNetworking {
    /**
     * Volatile so that a service stored by one thread is fully visible to threads that read it
     * without taking the lock.
     */
    private static volatile NetworkService service;

    private ModNetworking() {
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        service().sendToClient(player, payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        service().sendToServer(payload);
    }

    /**
     * The lock is taken only while the field is null, and the field is read again inside the lock
     * so two racing threads load the service once.
     */
    private static NetworkService service() {
        NetworkService current = service;
        if (current == null) {
            synchronized (ModNetworking.class) {
                current = service;
                if (current == null) {
                    current = Services.load(NetworkService.class);
                    service = current;
                }
            }
        }
        return current;
    }

    /**
     * Replaces the active {@link NetworkService}. Intended for tests only.
     */
    public static void overrideForTesting(NetworkService replacement) {
        service = replacement;
    }

    /**
     * Clears the current service so the next call loads it again through {@link Services}. Test-only.
     */
    public static void resetForTesting() {
        service = null;
    }
}
