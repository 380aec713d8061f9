package com.calribex.platform.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Loader-agnostic content declaration.
 *
 * <p>Game content is declared once — an id, a registry, and a factory — and this class
 * queues that declaration without touching any loader API.
 *
 * <h2>How it works</h2>
 * <ol>
 *   <li>Common code calls {@link #register} from a static initialiser, receiving a
 *       {@link RegistryHandle} it can read once registration completes.</li>
 *   <li>Each loader module, during its own registration phase, drains {@link #pending()}
 *       into the loader's native mechanism using {@link PendingRegistration#boundFactory()},
 *       which binds the handle when the value is created.</li>
 * </ol>
 *
 * <p><b>Ordering rule:</b> every {@code register} call must happen before the queue is
 * drained. Once {@link #markDrained()} has been called, a late registration throws
 * immediately rather than silently never appearing in the world.
 */
public final class ModRegistries {

    /**
     * Kept in declaration order, which is the order loader modules see through pending().
     */
    private static final List<PendingRegistration<?>> PENDING = new ArrayList<>();

    /** Once set, {@link #register} refuses further declarations — late content would be silently lost. */
    private static volatile boolean drained;

    private ModRegistries() {}

    /**
     * Declares one piece of content.
     *
     * <p>The returned handle is not usable until the registration phase has run.
     *
     * @throws IllegalStateException if registration has already been drained.
     */
    public static <T> RegistryHandle<T> register(
            ResourceKey<? extends Registry<T>> registryKey,
            ResourceLocation id,
            Supplier<T> factory) {
        // Anything declared after the drain would never reach a loader, so fail loudly instead of
        // dropping it.
        if (drained) {
            throw new IllegalStateException("Cannot declare " + id + " after registration has run. "
                    + "Content must be declared from a static initialiser that the loader module "
                    + "touches before it drains the queue.");
        }
        // Created unbound. It only becomes readable when a loader invokes boundFactory() for this
        // entry.
        var handle = new PendingRegistration.Handle<T>(id);
        PENDING.add(new PendingRegistration<>(registryKey, handle, factory));
        return handle;
    }

    /** The declarations to feed into the loader module's registration mechanism. */
    public static List<PendingRegistration<?>> pending() {
        // A read-only view, not a copy. Declarations added before the drain appear in it, and
        // callers cannot remove entries.
        return Collections.unmodifiableList(PENDING);
    }

    /**
     * Closes the queue. Called by a loader module once it has drained {@link #pending()},
     * so nothing declared afterwards is lost silently.
     */
    public static void markDrained() {
        // Does not clear PENDING, so pending() still returns every entry. Calling this twice is
        // harmless.
        drained = true;
    }
}
