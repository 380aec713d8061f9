// Stand-in for Minecraft's CustomRecipe: a special crafting recipe whose logic is code.
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {

    public CustomRecipe(CraftingBookCategory category) {
    }
}
