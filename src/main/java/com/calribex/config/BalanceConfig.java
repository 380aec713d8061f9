/*
 * Holds gameplay tuning as one immutable record of nested records, one per concern: AI, venom
 * gain, syringe, decay, lethality, antivenom, nests, drops, panic impulses and keep-control. It
 * also has a serverwide flag for hallucinations. DEFAULTS is the built-in set. Components carry no
 * validation, so any value is accepted as written.
 */
package com.calribex.config;

/**
 * Server-authoritative balance values shared by entity AI and gameplay systems.
 */
public record BalanceConfig(
        Ai ai,
        VenomGain venomGain,
        Syringe syringe,
        Decay decay,
        Lethality lethality,
        Antivenom antivenom,
        Nest nest,
        Drops drops,
        PanicImpulses panicImpulses,
        KeepControl keepControl,
        boolean hallucinationsEnabledServerwide
) {
    /**
     * Arguments are positional, in the order the components are declared. Several nested records
     * hold runs of the same type, such as Decay's four floats or Ai's first two doubles.
     * Reordering those components would still compile but would silently swap their default
     * values.
     */
    public static final BalanceConfig DEFAULTS = new BalanceConfig(
            new Ai(
                    24.0D,
                    20.0D,
                    40,
                    600,
                    1.5D,
                    1.3D),
            new VenomGain(
                    14.0f,
                    12.0f,
                    16.0f,
                    40,
                    100,
                    0.80f,
                    0.90f),
            new Syringe(4.0D, 15),
            new Decay(0.015f, 0.030f, 0.020f, 0.04f),
            new Lethality(true, 100.0f),
            new Antivenom(55.0f, 30.0f, 20.0f, 25.0f),
            new Nest(6, 30, 32.0D),
            new Drops(0.35f, 0.12f),
            new PanicImpulses(0.05f, 1.0f, 30),
            new KeepControl(0.30f, 0.60f, 12.0f, 8.0f, 10.0f, 35),
            true);

    public record Ai(
            double aggressionRadius,
            double swarmAlertRadius,
            int swarmAlertCooldownTicks,
            int rageDurationTicks,
            double rageDamageMultiplier,
            double rageSpeedMultiplier
    ) {
    }

    /**
     * Per-sting gains are floats, but the syringe doses are whole ints. The two ratios are
     * fractions, 0.80 and 0.90 in DEFAULTS.
     */
    public record VenomGain(
            float venomPerSting,
            float painPerSting,
            float panicPerSting,
            int syringeVenomDose,
            int syringeAntivenomDose,
            float syringePainRatio,
            float syringePanicRatio
    ) {
    }

    public record Syringe(
            double range,
            int injectDelayTicks
    ) {
    }

    public record Decay(
            float venomPerTick,
            float painPerTick,
            float panicPerTick,
            float controlRegenPerTick
    ) {
    }

    public record Lethality(
            boolean venomCanKill,
            float lethalVenomThreshold
    ) {
    }

    public record Antivenom(
            float venomReduction,
            float painReduction,
            float panicReduction,
            float controlRestore
    ) {
    }

    public record Nest(
            int maxBeesPerNest,
            int spawnRarity,
            double populationCheckRadius
    ) {
    }

    public record Drops(
            float venomSacDropChance,
            float venomSacLootingBonus
    ) {
    }

    public record PanicImpulses(
            float baseChance,
            float panicScaling,
            int minCooldownTicks
    ) {
    }

    /**
     * Mixes float tuning values with an int painThreshold, which is 35 in DEFAULTS.
     */
    public record KeepControl(
            float baseZoneSize,
            float baseSpeed,
            float successControlGain,
            float successPanicReduction,
            float failControlLoss,
            int painThreshold
    ) {
    }
}
