// Stand-in for Minecraft's BiomeFilter: keeps positions whose biome has the feature; the stand-in level has one biome, the one the feature was added to, so every position is kept.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class BiomeFilter extends PlacementFilter {
    public static final MapCodec<BiomeFilter> CODEC = MapCodec.unit(BiomeFilter::new);

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        return true;
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.BIOME_FILTER;
    }
}
