// Stand-in for Minecraft's PlacementModifierType: the registered codec of a placement modifier.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

public interface PlacementModifierType<P extends PlacementModifier> {
    MapCodec<? extends P> codec();
}
