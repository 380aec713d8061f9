/*
 * Registers an integer-valued item data component named syringe_dose and exposes it with its
 * concrete value type.
 */
package com.calribex.core;

import com.calribex.platform.registry.RegistryHandle;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

public final class ModDataComponents {
    private ModDataComponents() {}

    /**
     * Codec.INT makes the value persist with the item stack, and VAR_INT sends it to clients in
     * variable-length form.
     */
    public static final RegistryHandle<DataComponentType<?>> SYRINGE_DOSE = Registration.register(
            Registries.DATA_COMPONENT_TYPE,
            "syringe_dose",
            () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * The unchecked cast is sound because the builder above is typed for Integer.
     */
    @SuppressWarnings("unchecked")
    public static DataComponentType<Integer> syringeDose() {
        return (DataComponentType<Integer>) SYRINGE_DOSE.get();
    }
}
