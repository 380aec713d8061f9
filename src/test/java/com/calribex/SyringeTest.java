/*
 * Checks the syringe items: the crafting that fills them, injecting yourself and mobs, the refusal
 * messages, and the tooltip. Tests give or hold a syringe and use it through game helpers or by
 * calling the item's methods directly. They then tick past the injection delay and read venom
 * data, entity health and effects, or printed lines.
 */
package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.core.ModDataComponents;
import com.calribex.core.ModEffects;
import com.calribex.core.ModItems;
import com.calribex.entity.KillerBeeEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Filling syringes, injecting, and the syringe tooltip. */
class SyringeTest extends GameTestBase {

    /**
     * Puts a new stack of the item in the main hand and returns that same stack, so the test can
     * set its components or call its item.
     */
    private ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    @Test
    void craftingFillsSyringesWithTheConfiguredDose() {
        // Filling a syringe sets its dose, 40 for venom and 100 for antivenom, and the ingredients
        // are accepted in either order.
        ItemStack venom = game.craft(List.of("calribex:empty_syringe", "calribex:venom_vial"));
        assertTrue(venom.is(ModItems.VENOM_SYRINGE.get()));
        assertEquals(40, venom.get(ModDataComponents.syringeDose()));
        ItemStack antivenom = game.craft(List.of("calribex:antivenom", "calribex:empty_syringe"));
        assertTrue(antivenom.is(ModItems.ANTIVENOM_SYRINGE.get()));
        assertEquals(100, antivenom.get(ModDataComponents.syringeDose()));
        // A third ingredient, an already filled syringe, or a vial alone matches no recipe and
        // gives an empty stack.
        assertTrue(game.craft(List.of("calribex:empty_syringe", "calribex:venom_vial", "calribex:antivenom")).isEmpty());
        assertTrue(game.craft(List.of("calribex:venom_syringe", "calribex:venom_vial")).isEmpty());
        assertTrue(game.craft(List.of("calribex:venom_vial")).isEmpty());
    }

    @Test
    void injectingYourselfAppliesAfterTheDelayAndLeavesAnEmptySyringe() {
        game.give("calribex:venom_syringe", 1);
        // Use starts a consume action and puts the syringe on cooldown; venom is still 0 after 14
        // ticks, and the 40 dose lands on tick 15, adding pain 32 and panic 36.
        game.use();
        assertEquals(1, lines("use CONSUME").size());
        assertTrue(player().getCooldowns().isOnCooldown(ModItems.VENOM_SYRINGE.get()));
        game.tick(14);
        assertEquals(0F, venom().venom());
        game.tick();
        assertEquals(40F, venom().venom(), 0.05F);
        assertEquals(32F, venom().pain(), 0.05F);
        assertEquals(36F, venom().panic(), 0.05F);
        // The used syringe is replaced by an empty one in the main hand.
        assertTrue(player().getMainHandItem().is(ModItems.EMPTY_SYRINGE.get()));
    }

    @Test
    void venomHurtsMobsAndAntivenomRelieves() {
        player().setGameMode(GameType.CREATIVE);
        KillerBeeEntity bee = spawnBee(2, 1, 0);
        game.give("calribex:venom_syringe", 1);
        // Injecting a bee two blocks away leaves it at 10 health with the venom effect after 15
        // ticks.
        game.useOn("killer_bee");
        game.tick(15);
        assertEquals(10F, bee.getHealth(), 0.01F);
        assertTrue(bee.hasEffect(ModEffects.venomHolder()));
        bee.discard();

        player().setGameMode(GameType.SURVIVAL);
        game.command("/calribex setVenom 80");
        game.command("/calribex setControl 10");
        // Antivenom on a player with venom 80 and control 10 brings venom to about 25 and control
        // to about 35 after the same delay.
        game.give("calribex:antivenom_syringe", 1);
        game.use();
        game.tick(15);
        assertEquals(25F, venom().venom(), 0.5F);
        assertEquals(35F, venom().control(), 1F);
    }

    @Test
    void refusalsShowTheirMessageOnTheActionBar() {
        ServerPlayer dev = player();
        // Each refused injection prints one action bar line, in the order tried. A bee nine blocks
        // off is out of range, and a stone column at x 2 blocks the bee at x 3. A creative player
        // can't be injected, and antivenom on Bob fails with PvP off. A second self-use while the
        // first is pending is refused, and a syringe with dose 0 is empty.
        KillerBeeEntity far = spawnBee(9, 1, 0);
        ItemStack venom = hold(ModItems.VENOM_SYRINGE.get());
        venom.getItem().interactLivingEntity(venom, dev, far, InteractionHand.MAIN_HAND);
        far.discard();
        for (int y = 1; y <= 3; y++) {
            game.level().setBlock(new BlockPos(2, y, 0), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        }
        venom.getItem().interactLivingEntity(venom, dev, spawnBee(3, 1, 0), InteractionHand.MAIN_HAND);
        ServerPlayer bob = game.join("Bob");
        bob.moveTo(0.5, 1, 2.5, 0F, 0F);
        bob.setGameMode(GameType.CREATIVE);
        venom.getItem().interactLivingEntity(venom, dev, bob, InteractionHand.MAIN_HAND);
        bob.setGameMode(GameType.SURVIVAL);
        game.server.setPvpAllowed(false);
        ItemStack antivenom = hold(ModItems.ANTIVENOM_SYRINGE.get());
        antivenom.getItem().interactLivingEntity(antivenom, dev, bob, InteractionHand.MAIN_HAND);
        antivenom.getItem().use(game.level(), dev, InteractionHand.MAIN_HAND);
        antivenom.getItem().use(game.level(), dev, InteractionHand.MAIN_HAND);
        ItemStack dry = hold(ModItems.VENOM_SYRINGE.get());
        dry.set(ModDataComponents.syringeDose(), 0);
        dry.getItem().use(game.level(), dev, InteractionHand.MAIN_HAND);
        assertEquals(List.of("[action bar] Dev: Too far away to inject", "[action bar] Dev: You can't reach the target",
                "[action bar] Dev: That target can't be injected", "[action bar] Dev: PvP is disabled on this server",
                "[action bar] Dev: You are already injecting", "[action bar] Dev: The syringe is empty"),
                lines("[action bar]"));
    }

    @Test
    void tooltipShowsDoseAndUsageOrEmpty() {
        // A venom syringe with dose 25 shows its name, dose and usage lines; an empty syringe
        // shows only its name and the fill hint.
        hold(ModItems.VENOM_SYRINGE.get()).set(ModDataComponents.syringeDose(), 25);
        game.tooltip();
        game.give("calribex:empty_syringe", 1);
        game.tooltip();
        assertEquals(List.of("tooltip Venom Syringe", "tooltip Dose: 25",
                "tooltip Use on a creature, or in the air on yourself, to inject venom", "tooltip Empty Syringe",
                "tooltip Empty - fill it at a crafting table"), lines("tooltip "));
    }
}
