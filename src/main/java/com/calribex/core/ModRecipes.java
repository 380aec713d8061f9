/*
 * Registers the serializer for the syringe_fill crafting recipe. SimpleCraftingRecipeSerializer
 * stores only the crafting category and rebuilds each recipe through SyringeFillRecipe's
 * constructor.
 */
package com.calribex.core;

import com.calribex.item.SyringeFillRecipe;
import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;

public final class ModRecipes {
    private ModRecipes() {}

    public static final RegistryHandle<RecipeSerializer<?>> SYRINGE_FILL_SERIALIZER = Registration.register(
            Registries.RECIPE_SERIALIZER,
            "syringe_fill",
            () -> new SimpleCraftingRecipeSerializer<>(SyringeFillRecipe::new));
}
