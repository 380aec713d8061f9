/*
 * Hands NeoForge-specific spawn eggs and creative tab builders to loader-neutral code through the
 * ItemFactory interface.
 */
package com.calribex.neoforge;

import com.calribex.platform.ItemFactory;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

/** NeoForge implementation of {@link ItemFactory}. */
public final class NeoForgeItemFactory implements ItemFactory {

    @Override
    public Item spawnEgg(Supplier<? extends EntityType<? extends Mob>> type,
                         int backgroundColor, int highlightColor, Item.Properties properties) {
        // DeferredSpawnEggItem takes the entity type as a supplier, so the egg can be built before
        // that type is registered.
        return new DeferredSpawnEggItem(type, backgroundColor, highlightColor, properties);
    }

    @Override
    public CreativeModeTab.Builder creativeTabBuilder() {
        // Tabs made from this builder are placed after the vanilla combat tab.
        return CreativeModeTab.builder().withTabsBefore(CreativeModeTabs.COMBAT);
    }
}
