/*
 * Rolls random client-only hallucinations each tick while panic is at least 20 and both the client
 * setting and the server-synced flag allow them. Each chance scales with panic as a fraction of
 * 100: buzz and silhouette chances scale linearly, and the phantom bee chance scales with its
 * square. The silhouette is kept as a countdown and a scale that the HUD overlay reads through the
 * accessors. The buzz cooldown lives in ClientVenomState.
 */
package com.calribex.client;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.RandomSource;

/**
 * All client-side hallucinations: phantom buzzes, peripheral silhouettes, and phantom bees.
 * Gated by {@code clientVisuals.hallucinations} and the server {@code allowHallucinations}.
 * Purely cosmetic and client-side — never changes gameplay state.
 */
public final class HallucinationManager {
    private static final float MIN_PANIC = 20f;
    private static final double PHANTOM_BUZZ_CHANCE = 0.004;
    private static final int PHANTOM_BUZZ_MIN_COOLDOWN = 60;
    private static final int PHANTOM_BUZZ_COOLDOWN_SPREAD = 120;
    private static final double SILHOUETTE_CHANCE = 0.01;
    private static final int SILHOUETTE_TICKS = 18;
    private static final float SILHOUETTE_MIN_SCALE = 0.75f;
    private static final float SILHOUETTE_MAX_SCALE = 1.05f;
    private static final double FAKE_BEE_CHANCE = 0.0006;

    private static int silhouetteFlickerTicks;
    private static float silhouetteScale;

    private HallucinationManager() {
    }

    private static boolean enabled() {
        return CalriBexConfig.clientVisuals().hallucinations() && ClientVenomState.hallucinationsAllowed();
    }

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player or level, the flicker is cleared so it does not reappear on entering a
        // world.
        if (player == null || mc.level == null) {
            silhouetteFlickerTicks = 0;
            return;
        }
        // Counted down before the enable and panic checks, so a running flicker still ends after
        // panic drops or hallucinations are switched off.
        if (silhouetteFlickerTicks > 0) {
            silhouetteFlickerTicks--;
        }
        if (!enabled() || ClientVenomState.panic() < MIN_PANIC) {
            return;
        }
        RandomSource random = mc.level.getRandom();
        // At panic 50, the fraction is 0.5. Per tick that gives a buzz chance of 0.002, a
        // silhouette chance of 0.005 and a bee chance of 0.00015.
        double fraction = ClientVenomState.panic() / 100.0;

        // Phantom buzz — a faint sound with no nearby bee.
        if (ClientVenomState.canPhantomBuzz() && random.nextDouble() < PHANTOM_BUZZ_CHANCE * fraction) {
            player.playSound(ModSounds.PHANTOM_BUZZ.get(), 0.5F + random.nextFloat() * 0.3F,
                    0.8F + random.nextFloat() * 0.4F);
            // nextInt(120) returns 0 to 119, giving a cooldown of 60 to 179 ticks.
            ClientVenomState.setPhantomBuzzCooldown(PHANTOM_BUZZ_MIN_COOLDOWN
                    + random.nextInt(PHANTOM_BUZZ_COOLDOWN_SPREAD));
        }
        // Peripheral insect silhouette.
        if (random.nextDouble() < SILHOUETTE_CHANCE * fraction) {
            // A new roll restarts any running flicker. The scale falls between 0.75 and 1.05 and
            // is used as a fraction of screen height.
            silhouetteFlickerTicks = SILHOUETTE_TICKS;
            silhouetteScale = SILHOUETTE_MIN_SCALE
                    + random.nextFloat() * (SILHOUETTE_MAX_SCALE - SILHOUETTE_MIN_SCALE);
        }
        // Phantom bee — a cosmetic particle streak with a buzz; it cannot deal damage.
        if (random.nextDouble() < FAKE_BEE_CHANCE * fraction * fraction) {
            PhantomBeeEffect.spawn(mc, player, random);
        }
    }

    public static boolean isSilhouetteFlickering() {
        return silhouetteFlickerTicks > 0 && enabled();
    }

    public static float silhouetteAlpha(float partialTick) {
        float remaining = silhouetteFlickerTicks - partialTick;
        if (remaining <= 0f) {
            return 0f;
        }
        // Quick fade in, then fade out over the last few ticks.
        float age = SILHOUETTE_TICKS - remaining;
        // Ramps to full over the first 2 ticks and fades over the last 8. With 4 ticks remaining,
        // alpha is 0.5, or 0.4 after the 0.8 cap.
        float alpha = Math.min(age / 2f, remaining / 8f);
        return Math.min(1f, Math.max(0f, alpha)) * 0.80f;
    }

    public static float silhouetteScale() {
        return silhouetteScale;
    }
}
