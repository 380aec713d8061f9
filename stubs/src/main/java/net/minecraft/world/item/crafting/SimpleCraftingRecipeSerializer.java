// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: builds a special recipe (recipe-book category MISC).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        // The recipe JSON's category field is never read, so every recipe gets MISC, unlike
        // Minecraft, which reads it.
        this.codec = MapCodec.unit(() -> factory.create(CraftingBookCategory.MISC));
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
