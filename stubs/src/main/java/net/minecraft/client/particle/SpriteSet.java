// Stand-in for Minecraft's SpriteSet: the textures a particle type may show.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    ResourceLocation get(RandomSource random);
}
