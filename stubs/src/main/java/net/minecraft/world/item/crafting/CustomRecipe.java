// Stand-in for Minecraft's CustomRecipe: a special crafting recipe whose logic is code.
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
    private final CraftingBookCategory category;

    public CustomRecipe(CraftingBookCategory category) {
        this.category = category;
    }
}
