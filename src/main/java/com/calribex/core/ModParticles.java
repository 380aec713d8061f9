/*
 * Registers three simple particle types through one shared helper and provides a cast back to
 * SimpleParticleType for spawning.
 */
package com.calribex.core;

import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

public final class ModParticles {
    private ModParticles() {}

    public static final RegistryHandle<ParticleType<?>> VENOM_STING = register("venom_sting");
    public static final RegistryHandle<ParticleType<?>> VENOM_DRIP = register("venom_drip");
    public static final RegistryHandle<ParticleType<?>> RAGE_AURA = register("rage_aura");

    /**
     * Each type is created with overrideLimiter false, so it does not bypass the client's particle
     * limiter.
     */
    private static RegistryHandle<ParticleType<?>> register(String name) {
        return Registration.register(Registries.PARTICLE_TYPE, name,
                () -> new ModSimpleParticleType(false));
    }

    /**
     * Works for the handles above, whose factory always makes a SimpleParticleType subclass; any
     * other handle would throw ClassCastException.
     */
    public static SimpleParticleType simple(RegistryHandle<ParticleType<?>> handle) {
        return (SimpleParticleType) handle.get();
    }
}
