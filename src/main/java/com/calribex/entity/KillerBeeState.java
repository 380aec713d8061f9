package com.calribex.entity;

/**
 * High-level behavioural state of a Killer Bee, and the value it
 * synchronizes to clients via its entity data accessor.
 */
public enum KillerBeeState {
    /** No living target. */
    IDLE,
    /** Pursuing a living target on its own. */
    HUNTING,
    /** Pursuing a living target after a swarm alert. */
    SWARMING,
    /** Rage timer is running. */
    RAGE
}
