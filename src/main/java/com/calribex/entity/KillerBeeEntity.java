/*
 * Server-side behaviour for a flying hostile bee that stings players, spreads alerts to nearby
 * bees and can enter a timed rage. A successful sting hands venom, pain and panic amounts from
 * config to VenomSystem and then alerts the swarm. Taking damage retargets onto the attacker and
 * also alerts. Rage adds multiplicative attack and flying-speed modifiers that are removed when
 * its countdown reaches zero. Each server tick counts down the timers and recomputes a state byte
 * that is synced to clients, while rage time and the home nest are saved to NBT and restored on
 * load.
 */
package com.calribex.entity;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModItems;
import com.calribex.core.ModParticles;
import com.calribex.core.ModSounds;
import com.calribex.venom.VenomSystem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;

/**
 * Killer Bee entity.
 *
 * <p>Core behaviour:
 * <ul>
 *   <li>Flying, bee-like entity with melee attacks and venom application.</li>
 *   <li>Swarm {@link KillerBeeState states}, synced to clients.</li>
 *   <li>Bond to a home nest; timed rage state with boosted damage and speed.</li>
 *   <li>Alerts neighbouring bees to a single aggressor ("swarm mind").</li>
 * </ul>
 */
public class KillerBeeEntity extends PathfinderMob {

    /**
     * Holds the ordinal of a KillerBeeState as a byte; only updateState writes it (server side)
     * and getState reads it on either side.
     */
    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.defineId(KillerBeeEntity.class, EntityDataSerializers.BYTE);

    /**
     * Fixed ids let the transient rage modifiers be found and removed later by the same id used to
     * add them.
     */
    private static final ResourceLocation RAGE_DAMAGE_ID =
            ResourceLocation.fromNamespaceAndPath("calribex", "rage_damage");
    private static final ResourceLocation RAGE_SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("calribex", "rage_speed");

    private static final String TAG_RAGE_TICKS = "RageTicks";
    private static final String TAG_HOME_NEST = "HomeNest";
    private static final double DEFAULT_FOLLOW_RANGE = 24.0D;
    private static final int TARGET_SEARCH_INTERVAL_TICKS = 5;
    private static final int RAGE_PARTICLE_INTERVAL_TICKS = 4;
    /**
     * Cached because values() builds a new array on every call, and getState runs often.
     */
    private static final KillerBeeState[] STATES = KillerBeeState.values();

    /** Remaining rage duration in ticks. */
    private int rageTicks;
    /** Cooldown before this bee may emit another swarm alert. */
    private int alertCooldown;
    /** Set once this bee has been alerted as part of a swarm. */
    private boolean alerted;
    /**
     * Keeps modifier add and remove paired, so repeated enterRage calls or a load during rage
     * never stack a second copy.
     */
    private boolean rageModifiersApplied;

    /**
     * Null until setHomeNest is called; it is written to NBT only when set.
     */
    @Nullable
    private BlockPos homeNestPos;

    public KillerBeeEntity(EntityType<? extends KillerBeeEntity> type, Level level) {
        super(type, level);
        // Flying movement pairs with the flying navigation built in createNavigation.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // A malus of -1 marks fire-danger and water nodes as impassable for the pathfinder.
        this.setPathfindingMalus(PathType.DANGER_FIRE, -1.0F);
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        // Server only: the configured aggression radius replaces the default follow range of 24,
        // which also bounds how far the target goal searches.
        if (!level.isClientSide()) {
            AttributeInstance follow = this.getAttribute(Attributes.FOLLOW_RANGE);
            if (follow != null) {
                follow.setBaseValue(CalriBexConfig.balance().ai().aggressionRadius());
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.FLYING_SPEED, 0.42D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, DEFAULT_FOLLOW_RANGE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // New bees start IDLE until the first server tick recomputes the state.
        builder.define(DATA_STATE, (byte) KillerBeeState.IDLE.ordinal());
    }

    // ---------------------------------------------------------------- AI ---

    @Override
    protected void registerGoals() {
        // Lower numbers win; the bee charges at 1.4x speed and keeps chasing a target it can no
        // longer see.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.4D, true));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        // Searches at a random interval of 5, requires line of sight (true) and skips the
        // reachability check (false).
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, 5, true, false,
                KillerBeeEntity::isValidPlayerTarget));
    }

    /**
     * Creative and spectator players are never chosen as targets.
     */
    private static boolean isValidPlayerTarget(LivingEntity entity) {
        return entity instanceof Player player && !player.isCreative() && !player.isSpectator();
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        // Lets the bee keep pathing while it is in water instead of being stuck there.
        navigation.setCanFloat(true);
        return navigation;
    }

    // -------------------------------------------------------------- Combat ---

    @Override
    public boolean doHurtTarget(Entity target) {
        // Venom and alerts follow only when the base attack actually landed.
        boolean hit = super.doHurtTarget(target);
        if (hit && target instanceof LivingEntity living) {
            // The bee is passed as the source of the venom.
            VenomSystem.applyVenom(living,
                    CalriBexConfig.balance().venomGain().venomPerSting(),
                    CalriBexConfig.balance().venomGain().painPerSting(),
                    CalriBexConfig.balance().venomGain().panicPerSting(),
                    this);
            alertSwarm(living);
        }
        return hit;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Client copies return early; only a live bee on the server reacts to being hit.
        boolean hurt = super.hurt(source, amount);
        if (hurt && !level().isClientSide() && isAlive()) {
            // Attacker is null for damage without a living source, such as fire; the swarm is
            // still alerted but no one is retargeted.
            LivingEntity attacker = source.getEntity() instanceof LivingEntity living ? living : null;
            // An existing living target is kept, so a stray hit from someone else does not pull
            // the bee off its current fight.
            if (attacker != null && !hasLivingTarget()) {
                this.setTarget(attacker);
            }
            alertSwarm(attacker);
        }
        return hurt;
    }

    private boolean hasLivingTarget() {
        LivingEntity target = this.getTarget();
        return target != null && target.isAlive();
    }

    // ------------------------------------------------------------- Swarm ---

    /**
     * Rallies every nearby bee (within the swarm-alert radius) onto the given
     * aggressor. Alerted bees are marked via their {@link #alerted} flag, which
     * drives the {@link KillerBeeState#SWARMING} state.
     */
    public void alertSwarm(@Nullable LivingEntity target) {
        // Cooldown blocks repeated alerts from rapid stings or hits; it is set before the search,
        // so even a lone bee waits out the full cooldown.
        if (level().isClientSide() || alertCooldown > 0) {
            return;
        }
        alertCooldown = CalriBexConfig.balance().ai().swarmAlertCooldownTicks();

        double radius = CalriBexConfig.balance().ai().swarmAlertRadius();
        AABB area = this.getBoundingBox().inflate(radius);
        // inflate grows the box by the radius on every side, so the search area is a box, not a
        // sphere.
        List<KillerBeeEntity> swarming = level().getEntitiesOfClass(KillerBeeEntity.class, area,
                other -> other != this && other.isAlive());
        // With no neighbours the bee is not marked alerted and no sound plays.
        if (swarming.isEmpty()) {
            return;
        }
        // Neighbours keep any living target they already have, but all of them are flagged; they
        // do not call alertSwarm themselves, so alerts do not chain further out.
        for (KillerBeeEntity bee : swarming) {
            if (target != null && !bee.hasLivingTarget()) {
                bee.setTarget(target);
            }
            bee.alerted = true;
        }
        this.alerted = true;
        // A null player plays the sound to everyone nearby, with pitch varied between 0.9 and 1.1.
        level().playSound(null, this.blockPosition(), ModSounds.KILLER_BEE_SWARM.get(), SoundSource.HOSTILE,
                1.0F, 0.9F + this.random.nextFloat() * 0.2F);
    }

    // -------------------------------------------------------------- Rage ---

    /** Puts this bee into rage for the configured duration. */
    public void enterRage() {
        // Calling again while raging restarts the countdown; the flag stops the modifiers from
        // being added twice.
        this.rageTicks = CalriBexConfig.balance().ai().rageDurationTicks();
        applyRageModifiersIfNeeded();
        // The current target may be null, in which case neighbours are flagged but not retargeted.
        alertSwarm(this.getTarget());
    }

    private void applyRageModifiersIfNeeded() {
        if (rageModifiersApplied) {
            return;
        }
        rageModifiersApplied = true;

        addRageModifier(Attributes.ATTACK_DAMAGE, RAGE_DAMAGE_ID,
                CalriBexConfig.balance().ai().rageDamageMultiplier());
        addRageModifier(Attributes.FLYING_SPEED, RAGE_SPEED_ID,
                CalriBexConfig.balance().ai().rageSpeedMultiplier());
    }

    private void addRageModifier(Holder<Attribute> attribute, ResourceLocation id, double multiplier) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null) {
            // ADD_MULTIPLIED_TOTAL with multiplier - 1 scales the final value: a multiplier of 1.5
            // adds 0.5, turning base damage 3.0 into 4.5. Transient modifiers are not saved, which
            // is why readAdditionalSaveData adds them again.
            instance.addTransientModifier(new AttributeModifier(id, multiplier - 1.0D,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    private void clearRageModifiers() {
        // Does nothing when no rage modifiers are active.
        if (!rageModifiersApplied) {
            return;
        }
        rageModifiersApplied = false;
        removeRageModifier(Attributes.ATTACK_DAMAGE, RAGE_DAMAGE_ID);
        removeRageModifier(Attributes.FLYING_SPEED, RAGE_SPEED_ID);
    }

    private void removeRageModifier(Holder<Attribute> attribute, ResourceLocation id) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(id);
        }
    }

    // ------------------------------------------------------------ Nest bond ---

    /** Records the nest this bee belongs to; roaming distance is limited around it. */
    public void setHomeNest(BlockPos pos) {
        // immutable keeps a mutable position passed in from shifting the home later.
        this.homeNestPos = pos.immutable();
        // The cast drops the fraction of the configured radius, e.g. 12.9 becomes 12.
        this.restrictTo(this.homeNestPos, (int) CalriBexConfig.balance().nest().populationCheckRadius());
    }

    // -------------------------------------------------------------- Tick ---

    @Override
    public void tick() {
        super.tick();
        // Counters and state run only on the server; clients read the synced byte.
        if (level().isClientSide()) {
            return;
        }
        if (alertCooldown > 0) {
            alertCooldown--;
        }
        if (rageTicks > 0) {
            rageTicks--;
            // Modifiers come off on the exact tick the countdown reaches zero; until then one aura
            // particle spawns every 4 ticks, counted by tickCount.
            if (rageTicks == 0) {
                clearRageModifiers();
            } else if (tickCount % RAGE_PARTICLE_INTERVAL_TICKS == 0
                    && level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ModParticles.simple(ModParticles.RAGE_AURA),
                        this.getX(), this.getY(0.6D), this.getZ(), 1, 0.2D, 0.2D, 0.2D, 0.0D);
            }
        }
        // State is recomputed every tick, so it always follows the latest rage time, target and
        // alert flag.
        updateState();
    }

    private void updateState() {
        KillerBeeState next;
        // Rage outranks swarming, which outranks plain hunting.
        if (rageTicks > 0) {
            next = KillerBeeState.RAGE;
        } else if (hasLivingTarget() && alerted) {
            next = KillerBeeState.SWARMING;
        } else if (hasLivingTarget()) {
            next = KillerBeeState.HUNTING;
        } else {
            next = KillerBeeState.IDLE;
            // The alert flag clears only once there is no living target, so a bee stays SWARMING
            // for the rest of that fight.
            alerted = false;
        }
        this.entityData.set(DATA_STATE, (byte) next.ordinal());
    }

    /** Current synced swarm/rage state, safe to call on both client and server. */
    public KillerBeeState getState() {
        // The modulo maps the stored byte onto the array length before indexing.
        return STATES[this.entityData.get(DATA_STATE) % STATES.length];
    }

    // ---------------------------------------------------------- NBT / boilerplate ---

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Always written; 0 means the bee is not raging.
        tag.putInt(TAG_RAGE_TICKS, rageTicks);
        if (homeNestPos != null) {
            // The position is packed into one long and unpacked with BlockPos.of on load.
            tag.putLong(TAG_HOME_NEST, homeNestPos.asLong());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0, leaving the bee calm.
        rageTicks = tag.getInt(TAG_RAGE_TICKS);
        if (rageTicks > 0) {
            // Rage modifiers are transient and were not saved, so they are added back when rage
            // time remains.
            applyRageModifiersIfNeeded();
        }
        if (tag.contains(TAG_HOME_NEST)) {
            // Goes through setHomeNest so the roaming restriction is applied again as well.
            setHomeNest(BlockPos.of(tag.getLong(TAG_HOME_NEST)));
        }
    }

    /**
     * Left empty so the bee never takes fall damage.
     */
    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Flying insects take no fall damage.
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.KILLER_BEE_BUZZ.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.KILLER_BEE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.KILLER_BEE_DEATH.get();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // The drop chance grows linearly with Looting: a base of 0.1 plus 3 levels at 0.05 each
        // gives 0.25.
        double chance = CalriBexConfig.balance().drops().venomSacDropChance()
                + lootingLevel(source) * CalriBexConfig.balance().drops().venomSacLootingBonus();
        // nextDouble lies in [0, 1), so a chance of 1 or more always drops a sac and 0 or less
        // never does.
        if (this.random.nextDouble() < chance) {
            this.spawnAtLocation(new ItemStack(ModItems.VENOM_SAC.get()));
        }
    }

    private int lootingLevel(DamageSource source) {
        // The causing entity's equipment decides the Looting level; sources without a living
        // entity count as level 0.
        if (source.getEntity() instanceof LivingEntity living) {
            return EnchantmentHelper.getEnchantmentLevel(
                    living.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                            .getHolderOrThrow(Enchantments.LOOTING),
                    living);
        }
        return 0;
    }
}
