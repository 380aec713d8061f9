package com.calribex.client;

import com.calribex.config.CalriBexConfig;
import com.calribex.venom.ImpulseType;

import net.minecraft.client.Minecraft;

/**
 * Camera/view manipulations, each gated by its own client visuals toggle and scaled by the
 * global effect intensity.
 *
 * <p>None of these touches the player's aim — they compose only:
 * <ul>
 *   <li>an FOV offset (panic narrows the view; pain adds a slow pulse), and</li>
 *   <li>an additive rotation offset (ambient panic sway, plus jitter driven by the
 *       client-side shake amount).</li>
 * </ul>
 * Everything derives from the game clock and {@link ClientVenomState}, so it needs no
 * per-tick bookkeeping of its own.
 */
public final class CameraEffects {
    // --- Visual tuning ---
    /** FOV narrowing at maximum panic. */
    private static final double FOV_PANIC_SHIFT = -6.0;
    /** Pain FOV pulse depth, applied on top of the panic shift. */
    private static final double FOV_PAIN_PULSE = 4.0;
    /**
     * Rates are in radians per game tick. At 0.15 a full pulse lasts about 42 ticks, roughly 2
     * seconds.
     */
    private static final double FOV_PULSE_RATE = 0.15;
    /** Ambient panic sway — low frequency, small amplitude. */
    private static final double AMBIENT_SWAY_RATE_YAW = 1.7;
    private static final double AMBIENT_SWAY_RATE_PITCH = 1.3;
    /** Sharp tremor frequencies. */
    private static final double JITTER_RATE_YAW = 13.0;
    private static final double JITTER_RATE_PITCH = 17.0;
    private static final double ROLL_RATE = 9.0;
    /** Peak ambient sway amplitude at full panic, in degrees. */
    private static final float AMBIENT_SWAY_STRENGTH = 1.6f;
    /** Peak jitter amplitude at full shake, in degrees (yaw / pitch). */
    private static final float JITTER_YAW_STRENGTH = 4.0f;
    private static final float JITTER_PITCH_STRENGTH = 3.0f;
    /** Peak roll at full shake, in degrees. */
    private static final float ROLL_STRENGTH = 2.5f;

    // --- Per-impulse shake strengths; 1.0 is the strongest one-off kick ---
    private static final float STUMBLE_SHAKE = 1.0f;
    private static final float DASH_SHAKE = 0.7f;
    private static final float LOOK_AWAY_SHAKE = 0.6f;
    private static final float TWITCH_SHAKE = 0.5f;
    private static final float LANDING_SHAKE = 0.35f;
    private static final float FLINCH_SHAKE = 0.25f;

    private CameraEffects() {
    }

    private static float intensity() {
        return CalriBexConfig.clientVisuals().effectIntensity();
    }

    /** Fractional game time — every animated offset keys off this. */
    private static double worldTime(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // Ticks plus the partial tick keep motion continuous between ticks. With no level the
        // clock restarts near zero.
        return (mc.level != null ? mc.level.getGameTime() : 0L) + (double) partialTick;
    }

    /** Additive rotation offsets, in degrees. */
    public record CameraOffsets(float yaw, float pitch, float roll) {
        public static final CameraOffsets NONE = new CameraOffsets(0f, 0f, 0f);

        public boolean isZero() {
            // Identity test: only the shared NONE counts as zero, not a separately built all-zero
            // instance.
            return this == NONE;
        }
    }

    /**
     * The FOV shift to apply this frame. Zero while panic and pain are negligible; narrows the
     * view as panic rises, with a slow opposing pulse scaled by pain.
     */
    public static double fovOffset(double partialTick) {
        var visuals = CalriBexConfig.clientVisuals();
        if (!visuals.fovEffects()) {
            return 0.0;
        }
        float intensity = intensity();
        if (intensity <= 0f) {
            return 0.0;
        }
        float panic = ClientVenomState.smoothedPanic() / 100.0f;
        float pain = ClientVenomState.smoothedPain() / 100.0f;
        // Thresholds are on the 0–1 scale, so values under 0.1 out of 100 skip the trig entirely.
        if (panic <= 0.001f && pain <= 0.001f) {
            return 0.0;
        }
        double t = worldTime((float) partialTick);
        // Only this pulse oscillates; the panic shift is a steady offset, so the visibly
        // dynamic part stays tied to pain.
        float pulse = (float) Math.sin(t * FOV_PULSE_RATE) * 0.5f + 0.5f;
        return (panic * FOV_PANIC_SHIFT + pain * pulse * FOV_PAIN_PULSE) * intensity;
    }

    /**
     * The rotation offsets to apply this frame (additive; never overwrites the true rotation).
     * Combines low-frequency ambient panic sway with the shake-driven jitter and roll.
     */
    public static CameraOffsets cameraOffsets(float partialTick) {
        var visuals = CalriBexConfig.clientVisuals();
        if (!visuals.cameraShake()) {
            return CameraOffsets.NONE;
        }
        float intensity = intensity();
        if (intensity <= 0f) {
            return CameraOffsets.NONE;
        }

        float shake = ClientVenomState.shakeAmount(partialTick);
        float panic = ClientVenomState.smoothedPanic() / 100.0f;
        if (shake <= 0.001f && panic <= 0.001f) {
            return CameraOffsets.NONE;
        }
        double t = worldTime(partialTick);

        // Ambient sway scales with panic^2 so it only really shows as panic nears max.
        float sway = panic * panic * AMBIENT_SWAY_STRENGTH;
        float yaw = (float) (Math.sin(t * AMBIENT_SWAY_RATE_YAW) * sway
                + Math.sin(t * JITTER_RATE_YAW) * shake * JITTER_YAW_STRENGTH);
        float pitch = (float) (Math.cos(t * AMBIENT_SWAY_RATE_PITCH) * sway
                + Math.cos(t * JITTER_RATE_PITCH) * shake * JITTER_PITCH_STRENGTH);
        // Besides the shake-driven roll, full panic adds a slow roll of up to 0.8 degrees even
        // with no shake.
        float roll = (float) (Math.sin(t * ROLL_RATE) * shake * ROLL_STRENGTH
                + Math.sin(t * 0.6) * panic * 0.8);

        // Intensity scales the summed offsets once, after all terms are combined.
        return new CameraOffsets(yaw * intensity, pitch * intensity, roll * intensity);
    }

    /**
     * Converts a received impulse type into a camera-shake spike: a flinch barely nudges the
     * lens, a stumble kicks it, and a freeze adds no shake at all.
     */
    public static void onPanicImpulse(int impulseId) {
        // An exhaustive switch expression over the enum: a new impulse type will not compile until
        // it gets a strength here.
        float strength = switch (ImpulseType.byId(impulseId)) {
            case STUMBLE -> STUMBLE_SHAKE;
            case FORWARD_DASH, SPRINT_BURST -> DASH_SHAKE;
            case LOOK_AWAY -> LOOK_AWAY_SHAKE;
            case CAMERA_TWITCH -> TWITCH_SHAKE;
            case JUMP, STEP_BACK, STRAFE -> LANDING_SHAKE;
            case FLINCH -> FLINCH_SHAKE;
            case FREEZE -> 0.0f; // freeze: no shake
        };
        if (strength > 0f) {
            ClientVenomState.triggerShakeOnly(strength);
        }
    }
}
