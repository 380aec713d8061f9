package com.calribex.platform.registry;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * A reference to a piece of mod content that resolves to the real object once the active
 * loader module has registered it.
 *
 * <p>Reading the value before registration throws instead of returning {@code null}.
 *
 * @param <T> the registry object type
 */
public interface RegistryHandle<T> extends Supplier<T> {

    /** The id this content registers under. Safe to read at any time. */
    ResourceLocation id();

    /**
     * Resolves to the live registered object. Valid only once the registration phase has
     * run.
     */
    @Override
    T get();
}
