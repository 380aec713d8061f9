// Stand-in for Minecraft's TextureSheetParticle: a camera-facing quad showing one sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
    protected float quadSize = 0.1F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public float getQuadSize(float partialTicks) {
        return quadSize;
    }

    public void pickSprite(SpriteSet sprites) {
        // The picked sprite is thrown away; Minecraft sets it as the particle's sprite.
        sprites.get(level.getRandom());
    }
}
