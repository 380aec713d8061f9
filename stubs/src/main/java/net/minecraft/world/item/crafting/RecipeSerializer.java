// Stand-in for Minecraft's RecipeSerializer: decodes a recipe JSON of its type.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

public interface RecipeSerializer<T extends CraftingRecipe> {
    MapCodec<T> codec();
}
