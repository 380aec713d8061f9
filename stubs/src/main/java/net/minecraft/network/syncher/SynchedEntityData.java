// Stand-in for Minecraft's SynchedEntityData: an entity's synced values, with ids counted per class chain.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Object[] values;

    private SynchedEntityData(Object[] values) {
        this.values = values;
    }

    /**
     * The stub has no upper bound on ids and the Builder array holds 256 slots, while Minecraft
     * throws when an id passes 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(owner, countUpTo(owner.getSuperclass()));
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int countUpTo(Class<?> type) {
        return type == null ? 0 : NEXT_ID.getOrDefault(type, countUpTo(type.getSuperclass()));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values[accessor.id()];
    }

    /**
     * This only stores the value, while Minecraft's set also marks it dirty for sending and calls
     * the entity's onSyncedDataUpdated when the value changes.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        values[accessor.id()] = value;
    }

    public static class Builder {
        private final Object[] values = new Object[256];

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values[accessor.id()] = value;
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
