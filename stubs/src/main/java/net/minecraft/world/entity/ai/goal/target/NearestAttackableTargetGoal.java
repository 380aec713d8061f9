// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest entity of a class in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final int randomInterval;
    private final boolean mustSee;
    private final Predicate<LivingEntity> selector;
    @Nullable
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
            boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.mustSee = mustSee;
        // mustReach is ignored here, while Minecraft's target goals use it to skip targets the mob
        // cannot path to.
        this.selector = selector == null ? e -> true : selector;
    }

    private boolean suitable(LivingEntity e) {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return e != mob && e.isAlive() && selector.test(e) && mob.distanceToSqr(e) <= range * range
                && (!mustSee || mob.hasLineOfSight(e));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        found = mob.level().getEntitiesOfClass(targetType,
                        mob.getBoundingBox().inflate(mob.getAttributeValue(Attributes.FOLLOW_RANGE)), this::suitable)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return target != null && suitable(target);
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
