package com.calribex.platform;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Creates items and creative tabs through the loader's mechanism.
 */
public interface ItemFactory {

    /**
     * Creates a spawn egg item for {@code entityType} with the given egg colours.
     * The entity type is passed as a supplier so it can be resolved lazily.
     */
    Item spawnEgg(Supplier<? extends EntityType<? extends Mob>> entityType,
                  int backgroundColor, int highlightColor, Item.Properties properties);

    /** A creative tab builder from the active loader. */
    CreativeModeTab.Builder creativeTabBuilder();
}
