// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal: wandering, which the stand-in host does not run.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomFlyingGoal extends Goal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
