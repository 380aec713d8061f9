package com.calribex.platform.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A single declared registration held until a loader module drains it into its native
 * mechanism.
 *
 * <p>This pairs the loader-agnostic declaration with a {@link RegistryHandle} that becomes
 * usable only after the value has been created through {@link #boundFactory()}.
 */
public final class PendingRegistration<T> {

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Handle<T> handle;
    private final Supplier<T> factory;

    PendingRegistration(ResourceKey<? extends Registry<T>> registryKey,
                        Handle<T> handle,
                        Supplier<T> factory) {
        this.registryKey = registryKey;
        this.handle = handle;
        this.factory = factory;
    }

    public ResourceKey<? extends Registry<T>> registryKey() {
        return registryKey;
    }

    public ResourceLocation id() {
        return handle.id();
    }

    /** The supplier the loader module hands to its own registration mechanism; binds the handle on creation. */
    public Supplier<T> boundFactory() {
        // Every call to the returned supplier runs the factory again and rebinds the handle. The
        // handle always points at the last value created.
        return () -> {
            T value = factory.get();
            // Bound only after the factory returns. If the factory throws, the handle stays
            // unbound and get() keeps throwing.
            handle.bind(value);
            return value;
        };
    }

    /**
     * The handle returned to common code. Reading it before it has been bound throws from
     * {@link RegistryHandle#get()}.
     */
    static final class Handle<T> implements RegistryHandle<T> {

        private final ResourceLocation id;
        /**
         * Volatile, so a value bound during registration is visible to readers on other threads
         * without locking.
         */
        private volatile T value;

        Handle(ResourceLocation id) {
            this.id = id;
        }

        @Override
        public ResourceLocation id() {
            return id;
        }

        @Override
        public T get() {
            // Read once into a local, so the null check and the return see the same value.
            T current = value;
            // Null means unbound. A factory that returns null also leaves the handle reading as
            // unregistered.
            if (current == null) {
                throw new IllegalStateException(id + " was read before it was registered. "
                        + "The loader module must drain ModRegistries.pending() during its "
                        + "registration phase.");
            }
            return current;
        }

        void bind(T newValue) {
            this.value = newValue;
        }
    }
}
