// Stand-in for Minecraft's CraftingRecipe: a recipe for the crafting grid.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface CraftingRecipe {
    boolean matches(CraftingInput input, Level level);

    ItemStack assemble(CraftingInput input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    RecipeSerializer<?> getSerializer();
}
