/*
 * Copies every queued PendingRegistration into NeoForge's RegisterEvent.
 */
package com.calribex.neoforge;

import com.calribex.platform.registry.ModRegistries;
import com.calribex.platform.registry.PendingRegistration;

import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Drains {@link ModRegistries} onto NeoForge's registry system.
 */
final class NeoForgeRegistrar {

    private NeoForgeRegistrar() {
    }

    /**
     * RegisterEvent fires once per registry and event.register acts only when the key matches the
     * registry being fired, so passing every entry each time puts each one in its own registry.
     */
    static void onRegister(RegisterEvent event) {
        for (PendingRegistration<?> pending : ModRegistries.pending()) {
            register(event, pending);
        }
    }

    /**
     * Captures T so the key, id and factory types line up.
     */
    private static <T> void register(RegisterEvent event, PendingRegistration<T> pending) {
        event.register(pending.registryKey(), pending.id(), pending.boundFactory());
    }
}
