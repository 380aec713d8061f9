// Stand-in for Minecraft's ParticleRenderType: how a particle's sheet is blended.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    PARTICLE_SHEET_TRANSLUCENT
}
