// Stand-in for Minecraft's Mob: goals, target, move control, melee attack and a home restriction.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    @Nullable
    private LivingEntity target;
    private BlockPos restrictCenter = BlockPos.containing(0, 0, 0);
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        if (!level.isClientSide()) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    /**
     * Empty here, so the malus is lost, whereas Minecraft's Mob records it for path finding.
     */
    public void setPathfindingMalus(PathType type, float malus) {
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    /**
     * The radius is dropped, unlike Minecraft's Mob, which keeps it for its home-restriction
     * checks.
     */
    public void restrictTo(BlockPos center, int radius) {
        this.restrictCenter = center;
    }

    public BlockPos getRestrictCenter() {
        return restrictCenter;
    }

    /** The melee hit: the attack damage attribute, dealt as a mob attack. */
    public boolean doHurtTarget(Entity target) {
        return target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        double reach = getBbWidth() * 2.0;
        return distanceToSqr(target) <= reach * reach + target.getBbWidth();
    }

    @Nullable
    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide() || !isAlive()) {
            return;
        }
        targetSelector.tick();
        goalSelector.tick();
        moveControl.tick();
        if (random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            SoundEvent sound = getAmbientSound();
            if (sound != null) {
                // Source, volume and pitch are fixed here, whereas Minecraft's Mob takes them from
                // its sound source, volume and voice pitch hooks.
                level().playSound(null, blockPosition(), sound, SoundSource.HOSTILE, 1.0F, 1.0F);
            }
        }
    }
}
