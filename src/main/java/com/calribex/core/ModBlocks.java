/*
 * Registers the killer bee nest block and its block item under the same path in the block and item
 * registries, and gives a typed accessor for the block. The item's factory calls
 * KILLER_BEE_NEST.get(), so the block must be registered before that factory runs.
 */
package com.calribex.core;

import com.calribex.block.KillerBeeNestBlock;
import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class ModBlocks {
    private ModBlocks() {}

    public static final RegistryHandle<Block> KILLER_BEE_NEST = Registration.register(
            Registries.BLOCK,
            "killer_bee_nest",
            () -> new KillerBeeNestBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(0.3F)
                    .sound(SoundType.WOOD)
                    .randomTicks()
                    .noOcclusion()));

    public static final RegistryHandle<Item> KILLER_BEE_NEST_ITEM = Registration.register(
            Registries.ITEM,
            "killer_bee_nest",
            () -> new BlockItem(KILLER_BEE_NEST.get(), new Item.Properties()));

    /**
     * The cast holds because the block factory above only ever builds a KillerBeeNestBlock.
     */
    public static KillerBeeNestBlock nest() {
        return (KillerBeeNestBlock) KILLER_BEE_NEST.get();
    }
}
