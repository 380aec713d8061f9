package com.calribex.item;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModDataComponents;
import com.calribex.venom.InjectionSystem;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A syringe: empty, or loaded with a Venom / Antivenom substance. The substance is fixed
 * per item; the dose is stored as a data component. Use a loaded syringe on a living
 * entity, or in the air on yourself, to inject it.
 */
public class SyringeItem extends Item {

    /**
     * Each item's substance is fixed at construction. Only the dose varies per stack.
     */
    public enum Substance {
        EMPTY, VENOM, ANTIVENOM;

        /**
         * Lower-cases the constant to build translation keys, e.g. ANTIVENOM gives
         * "item.calribex.syringe.usage.antivenom". Locale.ROOT keeps the key from changing with
         * the system locale.
         */
        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Substance substance;

    public SyringeItem(Substance substance, Properties properties) {
        super(properties);
        this.substance = substance;
    }

    public Substance getSubstance() {
        return substance;
    }

    /** Right-clicking a living entity with a loaded syringe injects the substance. */
    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        if (substance == Substance.EMPTY) return InteractionResult.PASS;
        // The client reports the interaction as handled without acting. The injection runs only on
        // the server.
        if (user.level().isClientSide) return InteractionResult.CONSUME;
        // InjectionSystem requires a ServerPlayer, so any other server-side user is passed over.
        if (!(user instanceof ServerPlayer player)) return InteractionResult.PASS;
        return toResult(inject(player, target, stack, hand));
    }

    /** Right-clicking in the air injects the substance into yourself. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (substance == Substance.EMPTY) return InteractionResultHolder.pass(stack);
        if (level.isClientSide) return InteractionResultHolder.consume(stack);
        if (!(user instanceof ServerPlayer player)) return InteractionResultHolder.pass(stack);
        InjectionSystem.Result result = inject(player, player, stack, hand);
        // The stack is not shrunk here. Both outcomes return it unchanged, and only a queued
        // injection counts as success.
        return result == InjectionSystem.Result.QUEUED
                ? InteractionResultHolder.consume(stack)
                : InteractionResultHolder.fail(stack);
    }

    public int getDose(ItemStack stack) {
        // A stored dose wins. Stacks with no component follow the current config value.
        return stack.getOrDefault(ModDataComponents.syringeDose(), defaultDose());
    }

    /** Fallback for stacks without a dose component: read the config. */
    private int defaultDose() {
        return switch (substance) {
            case VENOM -> CalriBexConfig.balance().venomGain().syringeVenomDose();
            case ANTIVENOM -> CalriBexConfig.balance().venomGain().syringeAntivenomDose();
            // Empty syringes have nothing to inject, so their dose is 0.
            case EMPTY -> 0;
        };
    }

    private InjectionSystem.Result inject(ServerPlayer player, LivingEntity target, ItemStack stack, InteractionHand hand) {
        InjectionSystem.Result result = InjectionSystem.tryQueueInjection(player, target, substance, getDose(stack), hand);
        if (result != InjectionSystem.Result.QUEUED) {
            // Only failures get a message, and its key comes from the result name. It goes to the
            // action bar because the second argument is true.
            player.displayClientMessage(Component.translatable("message.calribex.inject." + result.name().toLowerCase(Locale.ROOT))
                    .withStyle(ChatFormatting.RED), true);
        }
        return result;
    }

    private static InteractionResult toResult(InjectionSystem.Result result) {
        // Maps a queued injection to CONSUME and every other result to FAIL.
        return result == InjectionSystem.Result.QUEUED ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        if (substance == Substance.EMPTY) {
            tooltip.add(Component.translatable("item.calribex.syringe.empty").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("item.calribex.syringe.dose", getDose(stack)).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("item.calribex.syringe.usage." + substance.key()).withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
