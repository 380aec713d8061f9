/*
 * Keeps a client-side copy of the synced venom figures and uses it to drive short visual effects.
 * applySync overwrites the raw values. tickClientOnly runs once per client tick: it eases smoothed
 * pain and panic toward the raw values and counts every timer down to zero. The trigger and
 * open/close methods start timers or a keep-control session, and the read methods turn the timers
 * into render values. They use the partial tick so fades move between ticks. All state is static
 * and shared, and reset restores the defaults.
 */
package com.calribex.client;

import net.minecraft.util.Mth;

/**
 * Client-side venom & panic state. The HUD, screen shake and hallucinations read from here,
 * so the client can render smoothly instead of waiting on server packets every tick.
 */
public final class ClientVenomState {
    /** How quickly client-side panic/pain eases toward the synced (target) value each tick. */
    private static final float EASE_RATE = 0.08f;
    /** Ticks the bee damage flash lasts. */
    private static final float FLASH_DURATION_TICKS = 10f;
    /** Ticks the camera shake lasts. */
    private static final float SHAKE_DURATION_TICKS = 7f;
    /** Shorter camera twitch used for hallucination-only flickers. */
    private static final float TWITCH_SHAKE_DURATION_TICKS = 4f;
    /** Total length of a total-control-loss breakdown event, in ticks. */
    private static final int BREAKDOWN_DURATION_TICKS = 70;
    /**
     * breakdownAlpha takes the smaller of the two ramps, so a 70-tick breakdown stays at full
     * strength from elapsed tick 7 until 22 ticks remain.
     */
    private static final float BREAKDOWN_FADE_IN_TICKS = 7f;
    private static final float BREAKDOWN_FADE_OUT_TICKS = 22f;
    /** Ticks the keep-control result flash lingers after the minigame closes. */
    private static final int RESULT_FLASH_TICKS = 20;

    /**
     * Raw values from the last applySync, replaced whole with no smoothing. reset sets control to
     * 100 and the others to 0.
     */
    private static float venom;
    private static float pain;
    private static float panic;
    private static float control;
    private static int stingCount;
    private static boolean hallucinationsAllowed = true;

    /** Smoothed render values for vignette pulsation. */
    private static float smoothedPain;
    private static float smoothedPanic;

    /**
     * The trigger methods only ever raise these tick counters, and tickClientOnly lowers each one
     * by one per tick, stopping at zero.
     */
    private static float flashTimer;
    private static float shakeTimer;
    private static float shakeMagnitude;

    /** Total-control-loss breakdown animation (multi-stage). */
    private static int breakdownTicks;

    /**
     * Set by HallucinationManager after each phantom buzz. No other buzz plays until it reaches
     * zero.
     */
    private static int phantomBuzzCooldown;

    // Keep-control minigame.
    private static boolean keepControlActive;
    /**
     * Session parameters from openKeepControl. The start tick is a game time, which the overlay
     * subtracts from the current game time to place the moving marker.
     */
    private static long keepControlStartTick;
    private static float keepControlZoneStart;
    private static float keepControlZoneSize;
    private static float keepControlSpeed;
    private static int keepControlDurationTicks;
    private static int keepControlFlashTicks;
    private static boolean keepControlLastSuccess;

    private ClientVenomState() {
    }

    public static void applySync(float syncedVenom, float syncedPain, float syncedPanic, float syncedControl,
            int syncedStingCount, boolean syncedHallucinationsAllowed) {
        venom = syncedVenom;
        pain = syncedPain;
        panic = syncedPanic;
        control = syncedControl;
        stingCount = syncedStingCount;
        hallucinationsAllowed = syncedHallucinationsAllowed;
    }

    /** Called every client tick. */
    public static void tickClientOnly() {
        // The lerp closes 8% of the remaining gap each tick. With pain at 100 and smoothed pain at
        // 0, smoothed pain reads 8 after one tick and about 15.4 after two.
        smoothedPain = Mth.lerp(EASE_RATE, smoothedPain, pain);
        smoothedPanic = Mth.lerp(EASE_RATE, smoothedPanic, panic);
        flashTimer = Math.max(0f, flashTimer - 1f);
        shakeTimer = Math.max(0f, shakeTimer - 1f);
        // Once the shake ends, the magnitude is zeroed, so a later weaker hit shakes at its own
        // strength.
        shakeMagnitude = shakeTimer > 0f ? shakeMagnitude : 0f;
        breakdownTicks = Math.max(0, breakdownTicks - 1);
        phantomBuzzCooldown = Math.max(0, phantomBuzzCooldown - 1);

        keepControlFlashTicks = Math.max(0, keepControlFlashTicks - 1);
        // Only a local countdown. Reaching zero hides the bar but leaves the result flash
        // untouched. A session opened with zero ticks never times out here and stays active until
        // closed.
        if (keepControlActive && keepControlDurationTicks > 0) {
            keepControlDurationTicks--;
            if (keepControlDurationTicks == 0) {
                keepControlActive = false; // server-controlled; just disengage the visuals
            }
        }
    }

    public static void triggerFlash(float magnitude) {
        // Each value takes the larger of the current and new one, so an overlapping hit never
        // weakens an effect already running.
        flashTimer = Math.max(flashTimer, FLASH_DURATION_TICKS);
        shakeTimer = Math.max(shakeTimer, SHAKE_DURATION_TICKS);
        shakeMagnitude = Math.max(shakeMagnitude, magnitude);
    }

    /** Tiny, short camera twitch — does NOT tint the screen (for hallucination flickers). */
    public static void triggerShakeOnly(float magnitude) {
        // A twitch lasts 4 ticks, but shakeAmount divides by the 7-tick shake length, so a twitch
        // starts at about 4/7 of its magnitude.
        shakeTimer = Math.max(shakeTimer, TWITCH_SHAKE_DURATION_TICKS);
        shakeMagnitude = Math.max(shakeMagnitude, magnitude);
    }

    public static void triggerBreakdown() {
        // Restarts at the full 70 ticks even mid-breakdown, so the fade-in replays.
        breakdownTicks = BREAKDOWN_DURATION_TICKS;
    }

    public static void openKeepControl(long startTick, float zoneStart, float zoneSize, float speed, int durationTicks) {
        keepControlActive = true;
        keepControlStartTick = startTick;
        keepControlZoneStart = zoneStart;
        keepControlZoneSize = zoneSize;
        keepControlSpeed = speed;
        keepControlDurationTicks = durationTicks;
    }

    /**
     * Unlike cancelKeepControl, this records the outcome and starts the 20-tick success or fail
     * text.
     */
    public static void closeKeepControl(boolean success) {
        keepControlActive = false;
        keepControlDurationTicks = 0;
        keepControlLastSuccess = success;
        keepControlFlashTicks = RESULT_FLASH_TICKS;
    }

    public static void cancelKeepControl() {
        keepControlActive = false;
        keepControlDurationTicks = 0;
        keepControlFlashTicks = 0;
    }

    public static float venom() { return venom; }
    public static float pain() { return pain; }
    public static float panic() { return panic; }
    public static float control() { return control; }
    public static int stingCount() { return stingCount; }
    public static boolean hallucinationsAllowed() { return hallucinationsAllowed; }
    public static float smoothedPain() { return smoothedPain; }
    public static float smoothedPanic() { return smoothedPanic; }

    /** Hit-flash intensity in [0, 1] for the current partial tick. */
    public static float flashAlpha(float partialTick) {
        // With flashTimer at 10 and partialTick 0.5, the result is 0.95.
        return Mth.clamp((flashTimer - partialTick) / FLASH_DURATION_TICKS, 0f, 1f);
    }

    public static float shakeAmount(float partialTick) {
        return Mth.clamp((shakeTimer - partialTick) / SHAKE_DURATION_TICKS, 0f, 1f) * shakeMagnitude;
    }

    public static boolean isBreakdown() {
        return breakdownTicks > 0;
    }

    /**
     * Breakdown strength in [0, 1] with a smoothstep fade-in (impact) and fade-out (aftermath).
     * Drives the layered overlays/glitch in the HUD overlay.
     */
    public static float breakdownAlpha(float partialTick) {
        // With breakdownTicks at 11 and partialTick 0, out is 0.5, which gives 0.5. With 5.5
        // remaining, out is 0.25, which gives about 0.16.
        float remaining = breakdownTicks - partialTick;
        if (remaining <= 0f) {
            return 0f;
        }
        float elapsed = BREAKDOWN_DURATION_TICKS - remaining;
        float in = Mth.clamp(elapsed / BREAKDOWN_FADE_IN_TICKS, 0f, 1f);
        float out = Mth.clamp(remaining / BREAKDOWN_FADE_OUT_TICKS, 0f, 1f);
        return smoothstep(Math.min(in, out));
    }

    private static float smoothstep(float t) {
        // Maps 0 to 0 and 1 to 1, with zero slope at both ends. breakdownAlpha only passes clamped
        // values in [0, 1].
        return t * t * (3f - 2f * t);
    }

    public static boolean canPhantomBuzz() {
        return phantomBuzzCooldown <= 0;
    }

    public static void setPhantomBuzzCooldown(int ticks) {
        phantomBuzzCooldown = ticks;
    }

    // --- Keep-control minigame accessors ---
    public static boolean isKeepControlActive() { return keepControlActive; }
    public static long keepControlStartTick() { return keepControlStartTick; }
    public static float keepControlZoneStart() { return keepControlZoneStart; }
    public static float keepControlZoneSize() { return keepControlZoneSize; }
    public static float keepControlSpeed() { return keepControlSpeed; }
    public static int keepControlRemainingTicks() { return keepControlDurationTicks; }
    public static int keepControlFlashTicks() { return keepControlFlashTicks; }
    public static boolean keepControlLastSuccess() { return keepControlLastSuccess; }

    public static void reset() {
        venom = pain = panic = 0f;
        control = 100f;
        stingCount = 0;
        hallucinationsAllowed = true;
        smoothedPanic = smoothedPain = shakeMagnitude = 0f;
        shakeTimer = flashTimer = 0f;
        breakdownTicks = phantomBuzzCooldown = 0;
        keepControlActive = false;
        keepControlFlashTicks = keepControlDurationTicks = 0;
    }
}
