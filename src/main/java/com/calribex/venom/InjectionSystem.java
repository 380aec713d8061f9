/*
 * Holds at most one timed syringe injection per attacking player and carries it out once its delay
 * has passed. tryQueueInjection checks the dose and target, stores a Pending entry under the
 * attacker's UUID, plays a sound and puts the held item on cooldown. serverTick must run every
 * server tick to complete due entries. complete repeats the checks against the live world before
 * applying the substance, and any failed check just discards the entry.
 */
package com.calribex.venom;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModItems;
import com.calribex.core.ModParticles;
import com.calribex.core.ModSounds;
import com.calribex.item.SyringeItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Activates a loaded Syringe on a {@link LivingEntity} target.
 *
 * <p>An injection is queued server-side as a pending entry with target id, substance and
 * apply tick. If the target is out of range or no longer valid when the entry comes due,
 * the injection is dropped and the syringe is preserved.
 */
public final class InjectionSystem {

    /** Extra item cooldown on top of the injection delay. */
    private static final int POST_INJECT_COOLDOWN_TICKS = 10;

    /**
     * QUEUED also means "all checks passed" when it is returned by validate.
     */
    public enum Result {
        QUEUED,
        OUT_OF_RANGE,
        NO_LINE_OF_SIGHT,
        TARGET_INVALID,
        NO_DOSE,
        PVP_DISABLED,
        ALREADY_INJECTING
    }

    /**
     * The hand is recorded so that complete reads the same hand the syringe was used from.
     */
    private record Pending(
            UUID targetId,
            SyringeItem.Substance substance,
            int dose,
            InteractionHand hand,
            long applyAtTick
    ) {}

    /**
     * Keyed by attacker UUID, so one player can have only one injection in flight.
     */
    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    private InjectionSystem() {}

    public static Result tryQueueInjection(ServerPlayer attacker, LivingEntity target,
                                            SyringeItem.Substance substance, int dose,
                                            InteractionHand hand) {
        // A zero or negative dose is rejected before any other check.
        if (dose <= 0) return Result.NO_DOSE;
        // A second use while one is pending is refused rather than overwriting the first entry.
        if (PENDING.containsKey(attacker.getUUID())) return Result.ALREADY_INJECTING;

        Result validation = validate(attacker, target, substance);
        if (validation != Result.QUEUED) return validation;

        long now = attacker.level().getGameTime();
        // For example, at game time 1000 with an inject delay of 20, the entry comes due at tick
        // 1020.
        long applyAt = now + CalriBexConfig.balance().syringe().injectDelayTicks();
        PENDING.put(attacker.getUUID(), new Pending(target.getUUID(), substance, dose, hand, applyAt));

        attacker.level().playSound(null, attacker.blockPosition(), ModSounds.SYRINGE_INJECT.get(),
                SoundSource.PLAYERS, 0.7f, 1.3f);
        // The cooldown spans the delay plus 10 ticks, so with a delay of 20 the item is locked for
        // 30 ticks.
        attacker.getCooldowns().addCooldown(attacker.getItemInHand(hand).getItem(),
                CalriBexConfig.balance().syringe().injectDelayTicks() + POST_INJECT_COOLDOWN_TICKS);
        return Result.QUEUED;
    }

    private static Result validate(ServerPlayer attacker, LivingEntity target,
                                    SyringeItem.Substance substance) {
        if (!target.isAlive() || target.isRemoved() || target.isSpectator()) return Result.TARGET_INVALID;
        if (target.level() != attacker.level()) return Result.TARGET_INVALID;

        // Venom needs a target that can actually be envenomated; other substances skip this check.
        if (substance == SyringeItem.Substance.VENOM
                && !VenomSystem.canBeEnvenomated(target)) {
            return Result.TARGET_INVALID;
        }

        double maxRange = CalriBexConfig.balance().syringe().range();
        // Squared distances are compared to avoid a square root; a range of 4 gives a limit of 16.
        double maxRangeSq = maxRange * maxRange;
        if (attacker.distanceToSqr(target) > maxRangeSq) return Result.OUT_OF_RANGE;

        if (!attacker.hasLineOfSight(target)) return Result.NO_LINE_OF_SIGHT;

        // PvP gate: if the target is another player and the server has PvP disabled, refuse.
        if (target instanceof Player targetPlayer && targetPlayer != attacker) {
            // With no server available, the PvP check is skipped and the injection is allowed.
            MinecraftServer server = attacker.getServer();
            if (server != null && !server.isPvpAllowed()) {
                return Result.PVP_DISABLED;
            }
        }
        return Result.QUEUED;
    }

    public static void serverTick(MinecraftServer server) {
        // Skips reading the game time when nothing is queued.
        if (PENDING.isEmpty()) return;
        // Due ticks are compared against the overworld's game time.
        long now = server.overworld().getGameTime();
        // Every due entry is removed after complete runs, whether or not the substance was
        // applied.
        PENDING.entrySet().removeIf(entry -> {
            if (now < entry.getValue().applyAtTick()) return false;
            complete(server, entry.getKey(), entry.getValue());
            return true;
        });
    }

    private static void complete(MinecraftServer server, UUID attackerId, Pending pending) {
        ServerPlayer attacker = server.getPlayerList().getPlayer(attackerId);
        // If the attacker has gone offline, the injection lapses.
        if (attacker == null) return;
        if (!(attacker.level() instanceof ServerLevel level)) return;
        if (!(level.getEntity(pending.targetId()) instanceof LivingEntity target)) return;

        // Allows 1.5 blocks beyond the configured range, so a range of 4 allows up to 5.5 blocks
        // (30.25 squared).
        if (attacker.distanceToSqr(target) > sq(CalriBexConfig.balance().syringe().range() + 1.5)) {
            return; // moved out of range mid-injection — cancel silently
        }
        // Re-runs every queue-time check, because the target may have died, hidden or changed
        // level.
        if (validate(attacker, target, pending.substance()) != Result.QUEUED) return;

        // Item must still be in attacker's hand and still loaded.
        ItemStack stack = attacker.getItemInHand(pending.hand());
        if (!(stack.getItem() instanceof SyringeItem syringe)) return;
        // Swapping to a syringe holding another substance aborts the injection.
        if (syringe.getSubstance() != pending.substance()) return;

        applySubstance(target, pending.substance(), pending.dose(), attacker);

        // Consume the loaded syringe and give back an empty one.
        stack.shrink(1);
        giveEmptySyringe(attacker, pending.hand(), stack);

        level.playSound(null, target.blockPosition(), ModSounds.SYRINGE_INJECT.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);
        level.sendParticles(ModParticles.simple(ModParticles.VENOM_DRIP),
                target.getX(), target.getY(0.6), target.getZ(), 8, 0.2, 0.2, 0.2, 0.01);
    }

    private static void applySubstance(LivingEntity target, SyringeItem.Substance substance,
                                       int dose, ServerPlayer attacker) {
        switch (substance) {
            // Pain and panic scale linearly with the dose through the configured syringe ratios.
            case VENOM -> VenomSystem.applyVenom(target,
                    dose,
                    dose * CalriBexConfig.balance().venomGain().syringePainRatio(),
                    dose * CalriBexConfig.balance().venomGain().syringePanicRatio(),
                    attacker);
            case ANTIVENOM -> VenomSystem.applyAntivenom(target);
        }
    }

    private static void giveEmptySyringe(ServerPlayer attacker, InteractionHand hand, ItemStack remaining) {
        ItemStack empty = new ItemStack(ModItems.EMPTY_SYRINGE.get());
        // When the loaded stack is used up, the empty syringe takes its hand slot; otherwise it
        // goes to the inventory or is dropped if the inventory is full.
        if (remaining.isEmpty()) {
            attacker.setItemInHand(hand, empty);
        } else if (!attacker.getInventory().add(empty)) {
            attacker.drop(empty, false);
        }
    }

    /**
     * Drops the entry without applying it; the item cooldown already set stays in place.
     */
    public static void cancel(UUID playerId) {
        PENDING.remove(playerId);
    }

    public static void clearAll() {
        // Discards every pending injection without applying any of them.
        PENDING.clear();
    }

    private static double sq(double v) {
        return v * v;
    }
}
