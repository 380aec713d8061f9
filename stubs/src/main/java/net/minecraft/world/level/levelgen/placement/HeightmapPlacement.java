// Stand-in for Minecraft's HeightmapPlacement: moves a position onto the surface of its column (the stand-in level has one kind of surface, so the heightmap named is not read).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class HeightmapPlacement extends PlacementModifier {
    public static final MapCodec<HeightmapPlacement> CODEC = MapCodec.unit(HeightmapPlacement::new);
    private static final int MAX_HEIGHT = 320;

    /** The first air above the highest block of the column. */
    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        int y = MAX_HEIGHT;
        while (context.getLevel().getBlockState(new BlockPos(pos.getX(), y - 1, pos.getZ())).isAir()) {
            y--;
        }
        return Stream.of(new BlockPos(pos.getX(), y, pos.getZ()));
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.HEIGHTMAP;
    }
}
