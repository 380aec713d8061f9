package com.calribex.item;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModDataComponents;
import com.calribex.core.ModItems;
import com.calribex.core.ModRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Shapeless crafting: an Empty Syringe + a Venom Vial → Venom Syringe; an Empty
 * Syringe + an Antivenom → Antivenom Syringe. Filled syringes or any other item in
 * the grid yield no result, as does mixing substances. The produced syringe
 * carries its dose as a data component (value lives in config).
 */
public class SyringeFillRecipe extends CustomRecipe {

    public SyringeFillRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Both matching and assembly call findSubstance, so the grid a recipe accepts always gives
        // the same result.
        return findSubstance(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        SyringeItem.Substance substance = findSubstance(input);
        if (substance == null) return ItemStack.EMPTY;

        ItemStack result = switch (substance) {
            case VENOM -> new ItemStack(ModItems.VENOM_SYRINGE.get());
            case ANTIVENOM -> new ItemStack(ModItems.ANTIVENOM_SYRINGE.get());
            case EMPTY -> ItemStack.EMPTY;
        };
        // findSubstance never returns EMPTY. That arm exists only because the switch must cover
        // every constant.
        if (result.isEmpty()) return ItemStack.EMPTY;

        int dose = substance == SyringeItem.Substance.VENOM
                ? CalriBexConfig.balance().venomGain().syringeVenomDose()
                : CalriBexConfig.balance().venomGain().syringeAntivenomDose();
        // The dose is fixed when the syringe is crafted. getDose reads this component first, so
        // later config changes leave crafted syringes unchanged.
        result.set(ModDataComponents.syringeDose(), dose);
        return result;
    }

    /**
     * Returns the substance being assembled, or null if the grid isn't a valid
     * empty syringe + matching vial/antivenom combination.
     */
    private SyringeItem.Substance findSubstance(CraftingInput input) {
        boolean emptySyringe = false, venom = false, antivenom = false;
        int other = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            // A filled syringe fails this test and matches neither vial, so it is counted as other
            // and blocks the recipe.
            if (stack.getItem() instanceof SyringeItem syringe
                    && syringe.getSubstance() == SyringeItem.Substance.EMPTY) {
                emptySyringe = true;
            } else if (stack.is(ModItems.VENOM_VIAL.get())) {
                venom = true;
            } else if (stack.is(ModItems.ANTIVENOM.get())) {
                antivenom = true;
            } else {
                other++;
            }
        }
        // The checks use flags rather than counts. Extra copies of an accepted item still match,
        // and one syringe is produced.
        if (other > 0 || !emptySyringe) return null;
        if (venom && !antivenom) return SyringeItem.Substance.VENOM;
        if (antivenom && !venom) return SyringeItem.Substance.ANTIVENOM;
        // Grids holding both substances, or neither, give no result.
        return null;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // A syringe plus one substance needs at least two slots. For example, 1x1 gives 1 and is
        // rejected, while 2x1 gives 2 and is accepted.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SYRINGE_FILL_SERIALIZER.get();
    }
}
