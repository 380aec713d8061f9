/*
 * Placement filter that keeps each candidate position with probability one over the configured
 * nest spawn rarity, read from the live config on every check.
 */
package com.calribex.worldgen;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModPlacementModifiers;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

public class ConfigRarityFilter extends PlacementFilter {
    public static final ConfigRarityFilter INSTANCE = new ConfigRarityFilter();
    /**
     * The unit codec stores no fields, so decoding always yields the shared instance.
     */
    public static final MapCodec<ConfigRarityFilter> CODEC = MapCodec.unit(() -> INSTANCE);

    private ConfigRarityFilter() {
    }

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        // Values below 1 are clamped to 1, which avoids division by zero and makes placement
        // always pass.
        int rarity = Math.max(1, CalriBexConfig.balance().nest().spawnRarity());
        // With rarity 4, the threshold is 0.25, so about one position in four passes. With rarity
        // 1, the threshold is 1.0, and every position passes.
        return random.nextFloat() < 1.0F / rarity;
    }

    @Override
    public PlacementModifierType<?> type() {
        return ModPlacementModifiers.CONFIG_RARITY.get();
    }
}
