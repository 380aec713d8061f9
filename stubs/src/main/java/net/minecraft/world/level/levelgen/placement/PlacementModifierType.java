// Stand-in for Minecraft's PlacementModifierType: the registered codec of a placement modifier, with the vanilla types the mod's data names.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface PlacementModifierType<P extends PlacementModifier> {
    PlacementModifierType<InSquarePlacement> IN_SQUARE = register("in_square", InSquarePlacement.CODEC);
    PlacementModifierType<HeightmapPlacement> HEIGHTMAP = register("heightmap", HeightmapPlacement.CODEC);
    PlacementModifierType<BiomeFilter> BIOME_FILTER = register("biome", BiomeFilter.CODEC);

    MapCodec<? extends P> codec();

    private static <P extends PlacementModifier> PlacementModifierType<P> register(String name, MapCodec<P> codec) {
        return BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.register(ResourceLocation.withDefaultNamespace(name), () -> codec);
    }
}
