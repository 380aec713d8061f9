package com.calribex.venom;

/**
 * Pure rhythm math for the KEEP CONTROL mini-game — no Minecraft types.
 *
 * <p>A needle sweeps across {@code [0, 1)} at {@code speed} sweeps per second, wrapping
 * around. A press at a given {@code phase} succeeds iff it lies inside the zone
 * {@code [zoneStart, zoneStart + zoneSize]}.
 */
public final class KeepControlMath {

    /** Ticks per second used to convert elapsed ticks into seconds. */
    public static final double TICKS_PER_SECOND = 20.0;

    private KeepControlMath() {}

    /**
     * The needle's position in {@code [0, 1)} after {@code elapsedTicks} ticks at
     * {@code speed} sweeps per second.
     *
     * @param elapsedTicks ticks elapsed since the session started (clamped to ≥ 0)
     * @param speed        sweeps per second
     */
    public static double phase(double elapsedTicks, double speed) {
        // Negative elapsed time clamps to phase 0. Example: 30 ticks at 0.5 sweeps/s is 1.5 s ×
        // 0.5 = 0.75 sweeps, so the phase is 0.75.
        double sweeps = Math.max(0.0, elapsedTicks) / TICKS_PER_SECOND * speed;
        // Keeps only the fractional part, which stays in [0, 1) for non-negative sweeps.
        return sweeps - Math.floor(sweeps);
    }

    /**
     * {@code true} iff {@code phase} lies inside the zone spanning
     * {@code [zoneStart, zoneStart + zoneSize]}.
     */
    public static boolean isInZone(double phase, double zoneStart, double zoneSize) {
        // Both edges are inclusive. The zone does not wrap past 1, so callers must keep zoneStart
        // + zoneSize ≤ 1.
        return phase >= zoneStart && phase <= zoneStart + zoneSize;
    }
}
