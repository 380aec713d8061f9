/*
 * Pure state transitions on VenomData, kept free of entities so that VenomSystem can apply
 * per-tick decay, doses, antivenom and the lethality test.
 */
package com.calribex.venom;

import com.calribex.attachment.VenomData;
import com.calribex.config.BalanceConfig;

public final class VenomRules {
    private VenomRules() {
    }

    /**
     * Lowers venom, pain and panic, regains control and counts both cooldowns down by one per
     * tick.
     */
    public static VenomData decay(VenomData data, BalanceConfig.Decay cfg) {
        VenomData updated = data
                .withVenom(data.venom() - cfg.venomPerTick())
                .withPain(data.pain() - cfg.painPerTick())
                .withPanic(data.panic() - cfg.panicPerTick())
                .withControl(data.control() + cfg.controlRegenPerTick())
                .withImpulseCooldown(data.impulseCooldown() - 1)
                .withKeepControlCooldown(data.keepControlCooldown() - 1);
        // The sting count resets once the player is no longer envenomated, so the next dose counts
        // from 1.
        if (!updated.isEnvenomated()) {
            updated = updated.withStingCount(0);
        }
        return updated;
    }

    /**
     * Each call counts as one sting, whatever the amounts.
     */
    public static VenomData applyDose(VenomData data, float venom, float pain, float panic) {
        return data.withVenom(data.venom() + venom)
                .withPain(data.pain() + pain)
                .withPanic(data.panic() + panic)
                .withStingCount(data.stingCount() + 1);
    }

    public static VenomData applyAntivenom(VenomData data, BalanceConfig.Antivenom cfg) {
        return data.withVenom(data.venom() - cfg.venomReduction())
                .withPain(data.pain() - cfg.painReduction())
                .withPanic(data.panic() - cfg.panicReduction())
                .withControl(data.control() + cfg.controlRestore());
    }

    public static boolean isLethal(VenomData data, BalanceConfig.Lethality cfg) {
        // Both the config switch and the threshold must hold; reaching the threshold exactly
        // counts as lethal.
        return cfg.venomCanKill() && data.venom() >= cfg.lethalVenomThreshold();
    }
}
