/*
 * Registers the mod's creative inventory tab, using a builder that ItemFactory supplies through
 * Services. The tab's icon and contents come from the handles in ModItems and ModBlocks. Those
 * handles are read only inside the icon and display lambdas, not while this class initializes.
 */
package com.calribex.core;

import com.calribex.platform.ItemFactory;
import com.calribex.platform.Services;
import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

public final class ModCreativeTabs {
    private ModCreativeTabs() {}

    public static final RegistryHandle<CreativeModeTab> KILLER_BEES_TAB = Registration.register(
            Registries.CREATIVE_MODE_TAB,
            "calribex_tab",
            () -> Services.load(ItemFactory.class).creativeTabBuilder()
                    .title(Component.translatable("itemGroup.calribex"))
                    .icon(() -> ModItems.VENOM_SYRINGE.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Entries appear in exactly this order: spawn egg, nest, the venom items,
                        // then the syringes and antivenom. A new item shows up in the tab only if
                        // an accept call is added here.
                        output.accept(ModItems.KILLER_BEE_SPAWN_EGG.get());
                        output.accept(ModBlocks.KILLER_BEE_NEST_ITEM.get());
                        output.accept(ModItems.VENOM_SAC.get());
                        output.accept(ModItems.VENOM_VIAL.get());
                        output.accept(ModItems.EMPTY_SYRINGE.get());
                        output.accept(ModItems.VENOM_SYRINGE.get());
                        output.accept(ModItems.ANTIVENOM.get());
                        output.accept(ModItems.ANTIVENOM_SYRINGE.get());
                    })
                    .build());
}
