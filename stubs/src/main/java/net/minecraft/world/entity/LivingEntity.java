// Stand-in for Minecraft's LivingEntity: health, damage and death, effects, attributes and hands.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import standin.Output;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private float health;
    private boolean dead;
    @Nullable
    private Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type).createInstances();
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Only max health and movement speed; the game's version also adds armor, knockback
        // resistance and more.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0F, Math.min(getMaxHealth(), health));
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0F;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return isInvulnerable() && !source.type().bypassesInvulnerability();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isInvulnerableTo(source) || isDeadOrDying() || isRemoved()) {
            return false;
        }
        if (source.getEntity() instanceof Player player) {
            lastHurtByPlayer = player;
        }
        // No armor, hurt cooldown or knockback here; the game applies them, so hits during its
        // cooldown deal less or nothing.
        setHealth(health - amount);
        Output.print("hurt " + getDisplayName().getString() + " by " + source.getMsgId() + " for " + amount
                + " (health " + health + ")");
        if (isDeadOrDying()) {
            die(source);
        } else {
            playSoundIfAny(getHurtSound(source));
        }
        return true;
    }

    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) {
            return;
        }
        dead = true;
        playSoundIfAny(getDeathSound());
        Output.print("death " + source.getLocalizedDeathMessage(this).getString());
        if (level() instanceof ServerLevel serverLevel) {
            dropCustomDeathLoot(serverLevel, source, lastHurtByPlayer != null);
        }
        if (!(this instanceof Player)) {
            // Discards at once; the game keeps a dead mob for its death animation and removes it
            // about a second later.
            discard();
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    private void playSoundIfAny(@Nullable SoundEvent sound) {
        if (sound != null) {
            // Always NEUTRAL at volume and pitch 1; the game uses the entity's sound source,
            // volume and a randomized voice pitch.
            level().playSound(null, blockPosition(), sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
    }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            effects.values().removeIf(effect -> {
                boolean expired = !effect.tick();
                if (expired) {
                    Output.print("effect - " + effect.getEffect() + " on " + getDisplayName().getString());
                }
                return expired;
            });
        }
    }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance current = effects.get(effect.getEffect());
        // An equal amplifier replaces the current effect even with a shorter duration; the game
        // keeps the longer one.
        if (current != null && current.getAmplifier() > effect.getAmplifier()) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        Output.print("effect + " + effect + " on " + getDisplayName().getString());
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        if (effects.remove(effect) == null) {
            return false;
        }
        Output.print("effect - " + effect + " on " + getDisplayName().getString());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return getItemInHand(slot == EquipmentSlot.MAINHAND ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void stopUsingItem() {
    }

    /** Samples the segment between the eyes; any non-air block on it blocks the view. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        // Ten samples per block; the game ray-traces collision shapes, so blocks without one, such
        // as grass, don't block sight there.
        int steps = (int) Math.ceil(Math.sqrt(from.distanceToSqr(to)) * 10);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.lerp(to, i / (double) steps);
            BlockState state = level().getBlockState(net.minecraft.core.BlockPos.containing(p.x, p.y, p.z));
            if (!state.isAir()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            health = (float) tag.getDouble("Health");
        }
    }
}
