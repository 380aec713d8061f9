// Stand-in for Minecraft's MoveControl: moves the mob straight toward a wanted position each tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    private Vec3 wanted;
    private double speedModifier;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wanted = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
    }

    /** Blocks per tick: the speed modifier times the mob's speed attribute. */
    protected double speed() {
        return speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    public void tick() {
        if (wanted == null) {
            return;
        }
        Vec3 delta = wanted.subtract(mob.position());
        double distance = delta.length();
        Vec3 step = distance <= speed() ? delta : delta.scale(speed() / distance);
        mob.setDeltaMovement(step);
        mob.setPos(mob.getX() + step.x, mob.getY() + step.y, mob.getZ() + step.z);
        if (distance > 1.0E-4) {
            mob.setYRot((float) Math.toDegrees(Math.atan2(-delta.x, delta.z)));
        }
        wanted = null;
    }
}
