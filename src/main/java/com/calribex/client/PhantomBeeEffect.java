package com.calribex.client;

import com.calribex.core.ModParticles;
import com.calribex.core.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * One hallucinated bee: a short streak of particles in the player's peripheral vision plus a buzz.
 * It has no collision, spawns no entity, and never calls into the entity/combat system.
 */
final class PhantomBeeEffect {
    private PhantomBeeEffect() {
    }

    static void spawn(Minecraft mc, LocalPlayer player, RandomSource random) {
        if (mc.level == null) {
            return;
        }
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Look crossed with world up gives a horizontal sideways vector. The random sign puts the
        // streak on the left or right.
        Vec3 right = look.cross(new Vec3(0.0, 1.0, 0.0)).normalize()
                .scale(random.nextBoolean() ? 1.0 : -1.0);

        // Start in the periphery and drift a little before vanishing.
        Vec3 start = eye.add(right.scale(1.6))
                .add(0.0, random.nextDouble() * 0.6 - 0.3, 0.0)
                .add(look.scale(1.5));
        // The end point lies 0.4 past centre on the opposite side and closer to the eye, so the
        // streak sweeps across the view.
        Vec3 end = eye.add(right.scale(-0.4)).add(look.scale(0.6));

        // Inclusive loop: 9 particles evenly spaced from start to end.
        int steps = 8;
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            Vec3 pos = start.lerp(end, t);
            // Client-side local particles only — there is no server entity and no hitbox.
            mc.level.addParticle(ModParticles.simple(ModParticles.RAGE_AURA), pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
        }
        player.playSound(ModSounds.PHANTOM_BUZZ.get(), 0.7F, 1.3F + random.nextFloat() * 0.3F);
    }
}
