/*
 * Passes overrideLimiter to SimpleParticleType's constructor so that ModParticles can create
 * instances.
 */
package com.calribex.core;

import net.minecraft.core.particles.SimpleParticleType;

final class ModSimpleParticleType extends SimpleParticleType {
    ModSimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
