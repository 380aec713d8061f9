package com.calribex.neoforge.config;

import com.calribex.config.BalanceConfig;
import com.calribex.config.ClientVisualConfig;
import com.calribex.platform.ConfigService;

/**
 * NeoForge {@link ConfigService}, serving snapshots of {@link NeoForgeCommonConfig} and
 * {@link NeoForgeClientConfig}.
 */
public final class NeoForgeConfigService implements ConfigService {

  /**
   * These fields start at the DEFAULTS objects, so callers never get null before the first
   * invalidate. Volatile makes a replaced snapshot visible to other threads.
   */
  private static volatile BalanceConfig balance = BalanceConfig.DEFAULTS;
  private static volatile ClientVisualConfig clientVisuals = ClientVisualConfig.DEFAULTS;

  @Override
  public BalanceConfig balance() {
    return balance;
  }

  @Override
  public ClientVisualConfig clientVisuals() {
    return clientVisuals;
  }

  /**
   * Re-snapshots the common balance config, or the client visual config when {@code common} is
   * false.
   */
  public static void invalidate(boolean common) {
    // Each branch swaps in a whole new object, so readers see either the old or the new snapshot,
    // never a mix.
    if (common) {
      balance = NeoForgeCommonConfig.snapshot();
    } else {
      clientVisuals = NeoForgeClientConfig.snapshot();
    }
  }
}
