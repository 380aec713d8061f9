// Stand-in for Minecraft's Registry: ids to values, in registration order, with one holder per entry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    /** Every built-in registry, in creation order: the order the loader fires RegisterEvent in. */
    public static final Map<ResourceKey<?>, Registry<?>> ROOT = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, boolean builtIn) {
        this.key = key;
        if (builtIn) {
            ROOT.put(key, this);
        }
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is never refused for a frozen registry here; Minecraft rejects additions once a
     * registry is frozen.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return value;
    }

    /**
     * Missing ids give null for every registry here; Minecraft's defaulted registries, such as
     * items and blocks, give their default entry instead.
     */
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) {
            throw new IllegalStateException("Unregistered value in " + key.location() + ": " + value);
        }
        return holder;
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entry) {
        Holder.Reference<T> holder = byId.get(entry.location());
        if (holder == null) {
            throw new IllegalStateException("Missing key in " + key.location() + ": " + entry.location());
        }
        return holder;
    }
}
