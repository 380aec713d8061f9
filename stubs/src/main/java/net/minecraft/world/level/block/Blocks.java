// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-in world is made of.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Only air and stone are registered here, unlike Minecraft's many blocks.
 */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
