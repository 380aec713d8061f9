/*
 * Makes panicked players act against their will. Each server tick, once panic reaches a floor and
 * no cooldown is running, a roll scaled by panic decides whether an involuntary impulse fires.
 * pickImpulse chooses a mild or a severe pool, then weights each type by how long it has gone
 * unpicked and excludes the previous pick. applyImpulse then adds velocity, a potion effect or a
 * view turn and tells the client which impulse fired. Pick history lives in a shared per-player
 * map that forget and clearAll empty, and the cooldown is written back through VenomSystem without
 * a sync.
 */
package com.calribex.venom;

import com.calribex.attachment.VenomData;
import com.calribex.config.CalriBexConfig;
import com.calribex.network.ModNetworking;
import com.calribex.network.payload.PanicImpulsePayload;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.phys.Vec3;

public final class PanicImpulseSystem {
    /**
     * Panic below this value never lets serverTick fire an impulse; forceSevereImpulse ignores it.
     */
    private static final float MIN_PANIC_FOR_IMPULSE = 8.0F;

    /**
     * Each strength is multiplied by the force computed in applyImpulse, and DASH_STRENGTH is also
     * the base of that force, so a full-panic dash at a middle roll adds 0.55 * 1.0 = 0.55 to
     * velocity.
     */
    private static final double DASH_STRENGTH = 0.55D;
    private static final double STEP_BACK_STRENGTH = 0.40D;
    private static final double STRAFE_STRENGTH = 0.45D;
    private static final double JUMP_STRENGTH = 0.42D;

    /**
     * Durations are in ticks and amplifiers are zero-based, so 2 is Speed III and 9 is Slowness X.
     */
    private static final int SPRINT_BURST_DURATION_TICKS = 25;
    private static final int SPRINT_BURST_AMPLIFIER = 2;
    private static final int FREEZE_DURATION_TICKS = 12;
    private static final int FREEZE_AMPLIFIER = 9;

    /**
     * These are full spans, not half-widths: nudgeCamera centres them on zero, so 22 degrees at
     * force 1 turns the yaw somewhere between -11 and 11.
     */
    private static final float TWITCH_YAW_DEGREES = 22.0F;
    private static final float TWITCH_PITCH_DEGREES = 12.0F;
    private static final float LOOK_AWAY_YAW_DEGREES = 60.0F;
    /**
     * Being negative selects the one-sided branch in nudgeCamera, which gives a pitch change from
     * 0 up to 18 degrees times force.
     */
    private static final float STUMBLE_PITCH_DROP = -18.0F;

    /**
     * Position and rotation are all relative. nudgeCamera passes the current coordinates, so only
     * the view changes.
     */
    private static final Set<RelativeMovement> ALL_RELATIVE = Set.of(
            RelativeMovement.X, RelativeMovement.Y, RelativeMovement.Z,
            RelativeMovement.X_ROT, RelativeMovement.Y_ROT);

    /**
     * Each pool holds five distinct types, so the just-used exclusion in pickImpulse always leaves
     * at least four candidates.
     */
    private static final ImpulseType[] MILD = {
            ImpulseType.CAMERA_TWITCH, ImpulseType.STEP_BACK, ImpulseType.STRAFE,
            ImpulseType.FLINCH, ImpulseType.LOOK_AWAY
    };
    private static final ImpulseType[] SEVERE = {
            ImpulseType.FORWARD_DASH, ImpulseType.JUMP, ImpulseType.SPRINT_BURST,
            ImpulseType.FREEZE, ImpulseType.STUMBLE
    };

    /**
     * drought counts, for each ImpulseType by ordinal, how many picks have passed since that type
     * was last chosen; last is the previous pick and stays null until the first one.
     */
    private static final class History {
        private final int[] drought = new int[ImpulseType.values().length];
        private ImpulseType last;
    }

    /**
     * Keyed by player UUID and filled lazily by pickImpulse; an entry lasts until forget or
     * clearAll, so weighting carries over between envenomations.
     */
    private static final Map<UUID, History> HISTORY = new ConcurrentHashMap<>();
    /**
     * Each missed pick adds this to a type's weight, so a type unpicked for three rolls weighs 1 +
     * 3 * 2 = 7 against a fresh type's 1.
     */
    private static final float DROUGHT_WEIGHT_GAIN = 2.0F;

    private PanicImpulseSystem() {
    }

    public static void forget(UUID playerId) {
        HISTORY.remove(playerId);
    }

    public static void clearAll() {
        HISTORY.clear();
    }

    /**
     * Receives the data VenomSystem stored this tick. Example: with a baseChance of 0.05 and
     * scaling 2, panic at half of MAX gives 0.05 * 0.5^2 = 0.0125 per tick.
     */
    public static void serverTick(ServerPlayer player, VenomData data) {
        if (data.impulseCooldown() > 0 || data.panic() < MIN_PANIC_FOR_IMPULSE || player.isPassenger() || !player.isAlive()) {
            return;
        }

        double panicFactor = data.panic() / VenomData.MAX;
        double chance = CalriBexConfig.balance().panicImpulses().baseChance()
                * Math.pow(panicFactor, CalriBexConfig.balance().panicImpulses().panicScaling());
        RandomSource random = player.level().getRandom();
        if (random.nextDouble() >= chance) {
            return;
        }

        // The cooldown goes onto a freshly read copy of the stored data and is not synced, because
        // VenomSyncPayload carries no cooldown; it is set even when a JUMP did nothing.
        applyImpulse(player, pickImpulse(player, random, panicFactor), random, panicFactor);
        VenomSystem.storeWithoutSync(player, VenomSystem.get(player)
                .withImpulseCooldown(CalriBexConfig.balance().panicImpulses().minCooldownTicks()));
    }

    /**
     * Skips the panic, cooldown, chance and history checks and sets no cooldown; a panic factor of
     * 1 gives the strongest force range.
     */
    public static void forceSevereImpulse(ServerPlayer player) {
        RandomSource random = player.level().getRandom();
        applyImpulse(player, SEVERE[random.nextInt(SEVERE.length)], random, 1.0D);
    }

    private static ImpulseType pickImpulse(ServerPlayer player, RandomSource random, double panicFactor) {
        // The severe pool is taken with probability panicFactor, so at full panic it is always
        // severe.
        ImpulseType[] pool = random.nextDouble() < panicFactor ? SEVERE : MILD;
        History history = HISTORY.computeIfAbsent(player.getUUID(), id -> new History());
        float[] weights = new float[pool.length];
        float total = 0.0F;
        for (int i = 0; i < pool.length; i++) {
            boolean justUsed = pool[i] == history.last && pool.length > 1;
            weights[i] = justUsed ? 0.0F : 1.0F + history.drought[pool[i].ordinal()] * DROUGHT_WEIGHT_GAIN;
            total += weights[i];
        }

        // Falls back to the last entry if no subtraction brings roll to zero or below.
        ImpulseType picked = pool[pool.length - 1];
        // Example: weights {0, 1, 3, 1, 1} give a total of 6; a roll of 2.5 becomes 2.5, then 1.5,
        // then -1.5, so the third entry wins.
        float roll = random.nextFloat() * total;
        for (int i = 0; i < pool.length; i++) {
            roll -= weights[i];
            // The weight check stops a zero-weight entry from winning when roll already sits at
            // exactly zero.
            if (weights[i] > 0.0F && roll <= 0.0F) {
                picked = pool[i];
                break;
            }
        }

        // Every type ages, including those in the pool not used this time, so severe types gain
        // weight while mild ones fire, and the reverse.
        for (ImpulseType type : ImpulseType.values()) {
            history.drought[type.ordinal()] = type == picked ? 0 : history.drought[type.ordinal()] + 1;
        }
        history.last = picked;
        return picked;
    }

    private static void applyImpulse(ServerPlayer player, ImpulseType type, RandomSource random, double panicFactor) {
        Vec3 look = player.getLookAngle();
        // Pitch is dropped so pushes stay horizontal; right is forward turned a quarter turn about
        // the vertical axis.
        Vec3 forward = new Vec3(look.x, 0.0D, look.z).normalize();
        Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
        // Force grows with panic and is jittered by ±20%: at panicFactor 0.5 the base is 0.55 +
        // 0.225 = 0.775, giving 0.62 to 0.93.
        double force = (DASH_STRENGTH + 0.45D * panicFactor)
                * (0.8D + random.nextDouble() * 0.4D);

        switch (type) {
            case FORWARD_DASH -> push(player, forward.scale(DASH_STRENGTH * force));
            case STEP_BACK -> push(player, forward.scale(-STEP_BACK_STRENGTH * force));
            case STRAFE -> push(player, right.scale(STRAFE_STRENGTH * force * (random.nextBoolean() ? 1.0D : -1.0D)));
            case JUMP -> {
                // Airborne players get no jump, but the payload is still sent.
                if (player.onGround()) {
                    push(player, new Vec3(0.0D, JUMP_STRENGTH * force, 0.0D));
                }
            }
            case SPRINT_BURST -> {
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
                        SPRINT_BURST_DURATION_TICKS, SPRINT_BURST_AMPLIFIER, false, false, false));
                push(player, forward.scale(DASH_STRENGTH * 0.5D * force));
            }
            case FREEZE -> player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    FREEZE_DURATION_TICKS, FREEZE_AMPLIFIER, false, false, false));
            case CAMERA_TWITCH -> nudgeCamera(player, random, TWITCH_YAW_DEGREES * force, TWITCH_PITCH_DEGREES * force);
            case STUMBLE -> {
                // A sideways shove in a random direction, plus a forward part of 0.4 times
                // step-back strength, then a downward tilt.
                push(player, right.scale(STRAFE_STRENGTH * force * (random.nextBoolean() ? 1.0D : -1.0D))
                        .add(forward.scale(STEP_BACK_STRENGTH * 0.4D * force)));
                nudgeCamera(player, random, TWITCH_YAW_DEGREES * 0.5D * force, STUMBLE_PITCH_DROP * force);
            }
            case LOOK_AWAY -> nudgeCamera(player, random, LOOK_AWAY_YAW_DEGREES * force, TWITCH_PITCH_DEGREES * force);
            case FLINCH -> {
                player.stopUsingItem();
                nudgeCamera(player, random, TWITCH_YAW_DEGREES * 0.4D * force, TWITCH_PITCH_DEGREES * 0.4D * force);
            }
        }

        // The type travels as its ordinal, so reordering ImpulseType changes what each payload
        // value means.
        ModNetworking.sendToClient(player, new PanicImpulsePayload(type.ordinal()));
    }

    private static void push(ServerPlayer player, Vec3 impulse) {
        player.setDeltaMovement(player.getDeltaMovement().add(impulse));
        // hurtMarked makes the server send the changed velocity to the player's client; without it
        // the push would stay server-side.
        player.hurtMarked = true;
    }

    /**
     * Turns the player's view by a random yaw/pitch offset. A negative pitch range only tilts the view
     * downward. Position and rotation are sent as relative, so the player itself is not moved.
     */
    private static void nudgeCamera(ServerPlayer player, RandomSource random, double yawRange, double pitchRange) {
        // The yaw offset is uniform in ±yawRange/2 and is not wrapped.
        float targetYaw = player.getYRot() + (float) ((random.nextFloat() - 0.5F) * yawRange);
        float pitchDelta = pitchRange >= 0.0D
                ? (float) ((random.nextFloat() - 0.5F) * pitchRange)
                : (float) (random.nextFloat() * -pitchRange);
        // Pitch is clamped to the vertical limits, so a tilt near straight down stops at 90.
        float targetPitch = Mth.clamp(player.getXRot() + pitchDelta, -90.0F, 90.0F);
        player.connection.teleport(player.getX(), player.getY(), player.getZ(),
                targetYaw, targetPitch, ALL_RELATIVE);
    }
}
