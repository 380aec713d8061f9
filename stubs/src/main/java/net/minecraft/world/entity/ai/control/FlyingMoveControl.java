// Stand-in for Minecraft's FlyingMoveControl: moves at the flying speed attribute when the mob has one.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
    }

    @Override
    protected double speed() {
        return mob.getAttribute(Attributes.FLYING_SPEED) == null ? super.speed()
                : super.speed() / mob.getAttributeValue(Attributes.MOVEMENT_SPEED)
                        * mob.getAttributeValue(Attributes.FLYING_SPEED);
    }
}
