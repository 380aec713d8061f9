/*
 * Registers the killer bee venom status effect, whose behaviour lives in KillerBeeVenomEffect, and
 * offers it both as the plain handle and as a Holder.
 */
package com.calribex.core;

import com.calribex.effect.KillerBeeVenomEffect;
import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;

public final class ModEffects {
    private ModEffects() {}

    public static final RegistryHandle<MobEffect> KILLER_BEE_VENOM = Registration.register(
            Registries.MOB_EFFECT,
            "killer_bee_venom",
            KillerBeeVenomEffect::new);

    /**
     * Wraps the registered instance for APIs that take a Holder<MobEffect> rather than a
     * MobEffect.
     */
    public static Holder<MobEffect> venomHolder() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(KILLER_BEE_VENOM.get());
    }
}
