// Stand-in for Minecraft's EnchantmentHelper: the highest level of an enchantment on an entity's held items.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        return Math.max(entity.getItemInHand(InteractionHand.MAIN_HAND).getEnchantmentLevel(enchantment),
                entity.getItemInHand(InteractionHand.OFF_HAND).getEnchantmentLevel(enchantment));
    }
}
