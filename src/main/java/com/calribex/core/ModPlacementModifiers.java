/*
 * Registers a placement modifier type for ConfigRarityFilter and provides a typed accessor for it.
 */
package com.calribex.core;

import com.calribex.platform.registry.RegistryHandle;
import com.calribex.worldgen.ConfigRarityFilter;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

public final class ModPlacementModifiers {
    private ModPlacementModifiers() {}

    /**
     * The outer lambda is the registry factory. The inner lambda implements
     * PlacementModifierType's single codec() method by returning ConfigRarityFilter.CODEC, which
     * decodes the filter from placed-feature data.
     */
    @SuppressWarnings("unchecked")
    public static final RegistryHandle<PlacementModifierType<?>> CONFIG_RARITY = Registration.<PlacementModifierType<?>>register(
            Registries.PLACEMENT_MODIFIER_TYPE,
            "config_rarity",
            () -> () -> ConfigRarityFilter.CODEC);

    @SuppressWarnings("unchecked")
    public static PlacementModifierType<ConfigRarityFilter> configRarity() {
        return (PlacementModifierType<ConfigRarityFilter>) CONFIG_RARITY.get();
    }
}
