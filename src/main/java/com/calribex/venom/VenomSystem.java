/*
 * Entry point for envenomation. Players hold VenomData through an AttachmentService that is loaded
 * lazily, and changes are mirrored to the client by sync payloads. Mobs store no venom values:
 * they get a timed effect and direct damage. playerTick stores decayed data each tick without
 * syncing, then sends a sync only when it is due or needed, and afterwards drives the panic and
 * keep-control systems. LAST_SYNCED remembers what each client was last sent, so small drifts can
 * be skipped.
 */
package com.calribex.venom;

import com.calribex.attachment.VenomData;
import com.calribex.config.BalanceConfig;
import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModEffects;
import com.calribex.core.ModParticles;
import com.calribex.core.ModSounds;
import com.calribex.network.ModNetworking;
import com.calribex.network.payload.StingFlashPayload;
import com.calribex.network.payload.VenomSyncPayload;
import com.calribex.platform.AttachmentService;
import com.calribex.platform.Services;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class VenomSystem {
    public static final ResourceKey<DamageType> KILLER_BEE_VENOM_DAMAGE = ResourceKey.create(Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("calribex", "killer_bee_venom"));

    private static final int VENOM_EFFECT_DURATION_TICKS = 400;
    private static final int VENOM_EFFECT_DURATION_TICKS_MOB = 200;
    private static final int PASSIVE_SYNC_INTERVAL_TICKS = 10;
    private static final float PASSIVE_SYNC_EPSILON = 0.2F;
    private static final float FULL_FLASH_VENOM = 40.0F;
    private static final float MOB_VENOM_DAMAGE_RATIO = 0.15F;
    private static final float MOB_VENOM_MIN_DAMAGE = 1.0F;
    private static final float LETHAL_DAMAGE = 1000.0F;
    private static final int STING_PARTICLE_COUNT = 12;

    /**
     * The last data sent to each player's client, used by maybeSyncPassive to measure drift;
     * forget and clearAll drop entries.
     */
    private static final Map<UUID, VenomData> LAST_SYNCED = new ConcurrentHashMap<>();
    private static volatile AttachmentService attachments;

    private VenomSystem() {
    }

    private static AttachmentService attachments() {
        // Double-checked locking on the volatile field loads the service only once, even when
        // first reached from several threads.
        AttachmentService current = attachments;
        if (current == null) {
            synchronized (VenomSystem.class) {
                current = attachments;
                if (current == null) {
                    current = Services.load(AttachmentService.class);
                    attachments = current;
                }
            }
        }
        return current;
    }

    public static void overrideAttachmentsForTesting(AttachmentService replacement) {
        // Replaces the lazily loaded service directly, bypassing the load.
        attachments = replacement;
    }

    public static VenomData get(LivingEntity entity) {
        return attachments().getVenom(entity);
    }

    public static void mutate(LivingEntity entity, UnaryOperator<VenomData> fn) {
        set(entity, fn.apply(get(entity)));
    }

    public static void storeWithoutSync(LivingEntity entity, VenomData data) {
        attachments().setVenom(entity, data);
    }

    /**
     * Unlike storeWithoutSync, this sends a sync whenever the entity is a server player.
     */
    static void set(LivingEntity entity, VenomData data) {
        attachments().setVenom(entity, data);
        if (entity instanceof ServerPlayer serverPlayer) {
            sync(serverPlayer, data);
        }
    }

    private static void sync(ServerPlayer player, VenomData data) {
        LAST_SYNCED.put(player.getUUID(), data);
        ModNetworking.sendToClient(player, new VenomSyncPayload(
                data.venom(), data.pain(), data.panic(), data.control(), data.stingCount(),
                CalriBexConfig.balance().hallucinationsEnabledServerwide()));
    }

    public static void forget(UUID playerId) {
        LAST_SYNCED.remove(playerId);
    }

    public static void clearAll() {
        LAST_SYNCED.clear();
    }

    public static boolean canBeEnvenomated(LivingEntity target) {
        if (!target.isAlive() || target.isRemoved() || target.isInvulnerable()) {
            return false;
        }
        if (target instanceof Player player) {
            return !player.isCreative() && !player.isSpectator();
        }
        return true;
    }

    public static void applyVenom(LivingEntity target, float venomAmount, float painAmount, float panicAmount,
            @Nullable Entity source) {
        if (!canBeEnvenomated(target)) {
            return;
        }
        // Non-player entities, and players on a client level, go to the mob path, which returns
        // early off the server.
        if (target instanceof ServerPlayer player) {
            applyVenomToPlayer(player, venomAmount, painAmount, panicAmount, source);
        } else {
            applyVenomToMob(target, venomAmount, source);
        }
    }

    private static void applyVenomToPlayer(ServerPlayer player, float venomAmount, float painAmount, float panicAmount,
            @Nullable Entity source) {
        set(player, VenomRules.applyDose(get(player), venomAmount, painAmount, panicAmount));
        player.addEffect(new MobEffectInstance(ModEffects.venomHolder(), VENOM_EFFECT_DURATION_TICKS, 0,
                false, true, true));
        // Flash strength scales with the dose and caps at 1: a dose of 20 venom gives 20 / 40 =
        // 0.5.
        ModNetworking.sendToClient(player, new StingFlashPayload(Math.min(1.0F, venomAmount / FULL_FLASH_VENOM)));
        // Sound pitch varies between 0.9 and 1.1 per sting.
        player.level().playSound(null, player.blockPosition(), ModSounds.KILLER_BEE_STING.get(),
                SoundSource.PLAYERS, 1.0F, 0.9F + player.level().getRandom().nextFloat() * 0.2F);
        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ModParticles.simple(ModParticles.VENOM_STING),
                    player.getX(), player.getEyeY() - 0.2D, player.getZ(),
                    STING_PARTICLE_COUNT, 0.3D, 0.3D, 0.3D, 0.02D);
        }
        maybeKillFromVenom(player, source);
    }

    private static void applyVenomToMob(LivingEntity target, float venomAmount, @Nullable Entity source) {
        if (!(target.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        target.addEffect(new MobEffectInstance(ModEffects.venomHolder(), VENOM_EFFECT_DURATION_TICKS_MOB, 0,
                false, true, true));
        // Damage is 15% of the venom amount with a floor of 1: 20 venom deals 3, and 4 venom deals
        // 1 rather than 0.6.
        target.hurt(venomDamageSource(serverLevel, source),
                Math.max(MOB_VENOM_MIN_DAMAGE, venomAmount * MOB_VENOM_DAMAGE_RATIO));
    }

    public static void applyAntivenom(LivingEntity target) {
        if (target instanceof ServerPlayer player) {
            VenomData data = VenomRules.applyAntivenom(get(player), CalriBexConfig.balance().antivenom());
            set(player, data);
            // The effect stays while venom remains after the reduction.
            if (!data.isEnvenomated()) {
                player.removeEffect(ModEffects.venomHolder());
            }
            player.level().playSound(null, player.blockPosition(), ModSounds.SYRINGE_INJECT.get(),
                    SoundSource.PLAYERS, 1.0F, 1.2F);
        } else {
            // Mobs keep no venom values, so removing the effect is all antivenom does to them.
            target.removeEffect(ModEffects.venomHolder());
        }
    }

    private static DamageSource venomDamageSource(ServerLevel level, @Nullable Entity source) {
        // Throws if the damage type is missing from the registry; with a source entity, the damage
        // is credited to that entity.
        Holder<DamageType> type = level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(KILLER_BEE_VENOM_DAMAGE);
        return source != null ? new DamageSource(type, source) : new DamageSource(type);
    }

    private static void maybeKillFromVenom(ServerPlayer player, @Nullable Entity source) {
        if (!VenomRules.isLethal(get(player), CalriBexConfig.balance().lethality())) {
            return;
        }
        if (player.level() instanceof ServerLevel serverLevel) {
            // Damage far above normal health is dealt, so that reaching the threshold kills.
            player.hurt(venomDamageSource(serverLevel, source), LETHAL_DAMAGE);
        }
    }

    public static void playerTick(ServerPlayer player) {
        VenomData data = get(player);
        // Creative and spectator players are reset once and are then skipped while their data
        // stays recovered.
        if (player.isSpectator() || player.isCreative()) {
            if (!data.isFullyRecovered()) {
                clear(player);
            }
            return;
        }
        // The early return also means the settled sync in maybeSyncPassive runs only on the tick
        // recovery is reached.
        if (data.isFullyRecovered()) {
            return;
        }

        BalanceConfig.Decay decayConfig = CalriBexConfig.balance().decay();
        VenomData updated = VenomRules.decay(data, decayConfig);
        // Stored unsynced; maybeSyncPassive decides below whether the client hears about it.
        storeWithoutSync(player, updated);
        if (!updated.isEnvenomated()) {
            player.removeEffect(ModEffects.venomHolder());
        }

        maybeSyncPassive(player, updated);
        // PanicImpulseSystem gets the decayed data, and any cooldown it writes lands on top of
        // what was just stored.
        PanicImpulseSystem.serverTick(player, updated);
        KeepControlSystem.serverTick(player);
    }

    private static void maybeSyncPassive(ServerPlayer player, VenomData updated) {
        VenomData lastSent = LAST_SYNCED.get(player.getUUID());
        boolean due = player.tickCount % PASSIVE_SYNC_INTERVAL_TICKS == 0;
        boolean settled = updated.isFullyRecovered();
        // Syncs when the client has no record, on reaching full recovery, or every 10 ticks once
        // any value has drifted by at least 0.2. Example: panic last sent as 5.0 and now 4.85
        // differs by 0.15, so nothing is sent.
        if (lastSent == null || settled
                || (due && updated.maxDelta(lastSent) >= PASSIVE_SYNC_EPSILON)) {
            sync(player, updated);
        }
    }

    public static void clear(ServerPlayer player) {
        // Keep-control is cancelled first, then the empty data is stored and synced.
        KeepControlSystem.cancel(player);
        set(player, VenomData.empty());
        player.removeEffect(ModEffects.venomHolder());
    }
}
