/*
 * Registers three plain items with default properties, three syringe variants that differ by
 * substance and stack size, and a spawn egg built through ItemFactory. Each factory is a lambda
 * handed to Registration, and ModCreativeTabs lists these handles in its tab.
 */
package com.calribex.core;

import com.calribex.item.SyringeItem;
import com.calribex.platform.ItemFactory;
import com.calribex.platform.Services;
import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class ModItems {
    private ModItems() {}

    public static final RegistryHandle<Item> VENOM_SAC = simple("venom_sac");
    public static final RegistryHandle<Item> VENOM_VIAL = simple("venom_vial");
    public static final RegistryHandle<Item> ANTIVENOM = simple("antivenom");

    /**
     * Empty syringes stack to 16, while venom and antivenom syringes stack to 1, so each filled
     * syringe occupies its own slot.
     */
    public static final RegistryHandle<Item> EMPTY_SYRINGE = Registration.register(
            Registries.ITEM,
            "empty_syringe",
            () -> new SyringeItem(SyringeItem.Substance.EMPTY, new Item.Properties().stacksTo(16)));

    public static final RegistryHandle<Item> VENOM_SYRINGE = Registration.register(
            Registries.ITEM,
            "venom_syringe",
            () -> new SyringeItem(SyringeItem.Substance.VENOM, new Item.Properties().stacksTo(1)));

    public static final RegistryHandle<Item> ANTIVENOM_SYRINGE = Registration.register(
            Registries.ITEM,
            "antivenom_syringe",
            () -> new SyringeItem(SyringeItem.Substance.ANTIVENOM, new Item.Properties().stacksTo(1)));

    /**
     * The entity type is passed as the method reference ModEntities::killerBee instead of a
     * resolved value, so building the egg does not itself read the entity handle.
     */
    public static final RegistryHandle<Item> KILLER_BEE_SPAWN_EGG = Registration.register(
            Registries.ITEM,
            "killer_bee_spawn_egg",
            () -> Services.load(ItemFactory.class)
                    .spawnEgg(
                            ModEntities::killerBee,
                            0x2B2200,
                            0xE8B400,
                            new Item.Properties()));

    private static RegistryHandle<Item> simple(String name) {
        return Registration.register(Registries.ITEM, name, () -> new Item(new Item.Properties()));
    }
}
