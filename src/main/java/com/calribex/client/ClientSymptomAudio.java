package com.calribex.client;

import com.calribex.config.CalriBexConfig;
import com.calribex.core.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/**
 * Ambient symptom sounds that scale with the venom state: a heartbeat that speeds up with
 * panic and grows louder with pain, heavy breathing at high panic, and a faint ringing when
 * venom is high. Driven by client ticks rather than server packets.
 *
 * <p>Heartbeat and breathing key off the smoothed display state, so they fade in/out instead
 * of snapping. Everything is gated by the heartbeat audio toggle and scaled by the effect
 * intensity.
 */
public final class ClientSymptomAudio {
    /** Minimum distress (max of pain/panic) before any ambient audio kicks in. */
    private static final float MIN_DISTRESS = 12.0f;

    /** Heartbeat bpm band: calm to racing. Ticks per minute = 20 tps * 60 s. */
    private static final float RESTING_BPM = 62.0f;
    private static final float MAX_BPM = 185.0f;
    private static final float TICKS_PER_MINUTE = 20.0f * 60.0f;

    /** Heartbeat loudness band, scaled by pain. */
    private static final float HEARTBEAT_MIN_VOLUME = 0.25f;
    private static final float HEARTBEAT_MAX_VOLUME = 0.95f;

    /** Breathing starts fairly high on the panic axis and intensifies toward the ceiling. */
    private static final float BREATHING_MIN_PANIC = 45.0f;
    private static final int BREATHING_INTERVAL_TICKS = 90;
    private static final float BREATHING_VOLUME = 0.5f;

    /** Ringing is reserved for high levels of accumulated venom. */
    private static final float RINGING_MIN_VENOM = 60.0f;
    private static final int RINGING_INTERVAL_TICKS = 220;
    private static final float RINGING_VOLUME = 0.35f;

    private static int heartbeatCountdown;
    private static int breathingCountdown;
    private static int ringingCountdown;

    private ClientSymptomAudio() {
    }

    /** Called once per client tick; decides whether each ambient loop is due and plays it. */
    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || !CalriBexConfig.clientVisuals().heartbeatAudio()) {
            reset();
            return;
        }

        // Drive the symptom sounds from the smoothed state rather than the raw values.
        float pain = ClientVenomState.smoothedPain();
        float panic = ClientVenomState.smoothedPanic();
        float distress = Math.max(pain, panic);
        // Below the threshold all countdowns are zeroed, so each loop fires on the first tick that
        // distress returns.
        if (distress < MIN_DISTRESS) {
            reset();
            return;
        }

        float intensity = CalriBexConfig.clientVisuals().effectIntensity();
        // Returns without resetting, so the countdowns hold their values while intensity is zero.
        if (intensity <= 0f) {
            return;
        }

        tickHeartbeat(player, panic, pain, intensity);
        tickBreathing(player, panic, intensity);
        tickRinging(player, intensity);
    }

    private static void tickHeartbeat(LocalPlayer player, float panic, float pain, float intensity) {
        // Pre-decrement: a countdown of 0 or 1 plays this tick.
        if (--heartbeatCountdown > 0) {
            return;
        }
        // bpm climbs with panic; the interval between beats is the inverse.
        float bpm = Mth.lerp(panic / 100.0f, RESTING_BPM, MAX_BPM);
        // e.g. panic 0 gives 1200 / 62 ≈ 19 ticks between beats, and panic 100 gives 1200 / 185 ≈
        // 6. The floor of 4 only bites above 300 bpm.
        heartbeatCountdown = Math.max(4, Math.round(TICKS_PER_MINUTE / bpm));

        // Volume tracks pain; pitch nudges up slightly with panic.
        float volume = Mth.lerp(pain / 100.0f, HEARTBEAT_MIN_VOLUME, HEARTBEAT_MAX_VOLUME) * intensity;
        float pitch = 0.92f + (panic / 100.0f) * 0.22f;
        player.playSound(ModSounds.HEARTBEAT.get(), Math.min(1.0f, volume), pitch);
    }

    private static void tickBreathing(LocalPlayer player, float panic, float intensity) {
        if (panic < BREATHING_MIN_PANIC) {
            // Zeroed so breathing starts immediately once panic crosses the threshold.
            breathingCountdown = 0;
            return;
        }
        if (--breathingCountdown > 0) {
            return;
        }
        float t = (panic - BREATHING_MIN_PANIC) / (100.0f - BREATHING_MIN_PANIC);
        // t runs from 0 at panic 45 to 1 at panic 100, shrinking the gap from 90 ticks to 40.5,
        // which rounds to 41.
        breathingCountdown = Math.round(Mth.lerp(t, BREATHING_INTERVAL_TICKS, BREATHING_INTERVAL_TICKS * 0.45f));
        player.playSound(ModSounds.BREATHING_HEAVY.get(), BREATHING_VOLUME * intensity, 0.95f + t * 0.2f);
    }

    private static void tickRinging(LocalPlayer player, float intensity) {
        // Ringing reads the raw venom value, not a smoothed one.
        if (ClientVenomState.venom() < RINGING_MIN_VENOM) {
            ringingCountdown = 0;
            return;
        }
        if (--ringingCountdown > 0) {
            return;
        }
        ringingCountdown = RINGING_INTERVAL_TICKS;
        player.playSound(ModSounds.RINGING.get(), RINGING_VOLUME * intensity, 1.0f);
    }

    /** Clears the loop countdowns; called on connection changes and when symptoms subside. */
    public static void reset() {
        heartbeatCountdown = 0;
        breathingCountdown = 0;
        ringingCountdown = 0;
    }
}
