/*
 * Routes every registration in this package through the calribex namespace, so callers pass only a
 * path.
 */
package com.calribex.core;

import com.calribex.platform.registry.ModRegistries;
import com.calribex.platform.registry.RegistryHandle;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

final class Registration {
    private Registration() {}

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("calribex", path);
    }

    /**
     * Builds the full id from the path, passes the key, id and factory to ModRegistries, and
     * returns the handle it gets back.
     */
    static <T> RegistryHandle<T> register(ResourceKey<? extends Registry<T>> registryKey, String path, Supplier<T> factory) {
        return ModRegistries.register(registryKey, id(path), factory);
    }
}
