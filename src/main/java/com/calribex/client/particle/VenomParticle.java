/*
 * Creates and draws short-lived venom particles. Provider builds each particle with its own fixed
 * scale and lifetime, then picks a sprite from its sprite set. The particle keeps the velocity it
 * was given, with no gravity or collision. It draws translucent at constant light, and its quad
 * shrinks linearly to zero as it ages.
 */
package com.calribex.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A fleck of venom.
 *
 * <p>Deliberately lightweight: it ignores collision and gravity, is drawn
 * at full brightness, and shrinks to nothing over its lifetime.
 */
public class VenomParticle extends TextureSheetParticle {

    protected VenomParticle(ClientLevel level, double x, double y, double z,
                            double xd, double yd, double zd, float scale, int lifetime) {
        super(level, x, y, z, xd, yd, zd);
        // Sets the velocity again after the super call, so the particle moves exactly as passed
        // rather than keeping whatever the base constructor stored.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.quadSize = scale;
        this.lifetime = lifetime;
        this.hasPhysics = false;
        this.gravity = 0.0F;
    }

    @Override
    public float getQuadSize(float partialTicks) {
        // The size falls linearly with age, for example age 10 of lifetime 20 gives a fade of 0.5
        // and half size; partialTicks is ignored, so the size changes once per tick.
        float fade = 1.0F - ((float) this.age / this.lifetime);
        // Clamping at zero stops a negative size once age passes lifetime.
        return this.quadSize * Math.max(0.0F, fade);
    }

    @Override
    public int getLightColor(float partialTick) {
        // A constant packed light value, so the fleck looks the same whatever light surrounds it.
        return 0xF0;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** Creates venom particles with a fixed {@code scale} and {@code lifetime}. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;
        private final float scale;
        private final int lifetime;

        public Provider(SpriteSet sprites, float scale, int lifetime) {
            this.sprites = sprites;
            this.scale = scale;
            this.lifetime = lifetime;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xd, double yd, double zd) {
            // Each particle from one Provider shares the same scale and lifetime; the type
            // argument is not used.
            VenomParticle particle = new VenomParticle(level, x, y, z, xd, yd, zd, this.scale, this.lifetime);
            particle.pickSprite(this.sprites);
            return particle;
        }
    }
}
