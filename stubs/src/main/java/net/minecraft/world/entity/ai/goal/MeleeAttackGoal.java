// Stand-in for Minecraft's MeleeAttackGoal: closes in on the target and hits it in reach, at most once a second.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;
    private final PathfinderMob mob;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void start() {
        ticksUntilNextAttack = 0;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        // Heads straight for the target through the move control, whereas Minecraft's
        // MeleeAttackGoal follows a path from navigation.
        mob.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), speedModifier);
        ticksUntilNextAttack = Math.max(0, ticksUntilNextAttack - 1);
        if (ticksUntilNextAttack == 0 && mob.isWithinMeleeAttackRange(target)) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            mob.doHurtTarget(target);
        }
    }
}
