package com.calribex.venom;

import net.minecraft.util.Mth;

/**
 * Discrete motor impulses applied under panic.
 */
public enum ImpulseType {
    FORWARD_DASH,
    STEP_BACK,
    STRAFE,
    JUMP,
    SPRINT_BURST,
    FREEZE,
    CAMERA_TWITCH,
    STUMBLE,
    LOOK_AWAY,
    FLINCH;

    /**
     * Cached once, because values() allocates a new array on every call.
     */
    private static final ImpulseType[] VALUES = values();

    /** Looks up a type by ordinal; out-of-range ids clamp to the nearest valid type. */
    public static ImpulseType byId(int id) {
        // Negative ids give FORWARD_DASH and ids past the end give FLINCH. Reordering the
        // constants changes what every id means.
        return VALUES[Mth.clamp(id, 0, VALUES.length - 1)];
    }
}
