// Stand-in for Minecraft's Particle: a client-side effect that moves and ages until its lifetime runs out.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected int age;
    protected int lifetime = 20;
    protected boolean hasPhysics = true;
    protected float gravity;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        if (age++ >= lifetime) {
            removed = true;
            return;
        }
        // Motion here has no friction and no collision; Minecraft's tick also slows motion each
        // tick and moves with collision.
        yd -= 0.04 * gravity;
        x += xd;
        y += yd;
        z += zd;
    }

    public boolean isAlive() {
        return !removed;
    }

    public int getLifetime() {
        return lifetime;
    }

    public int getLightColor(float partialTick) {
        return 0;
    }

    public abstract ParticleRenderType getRenderType();
}
