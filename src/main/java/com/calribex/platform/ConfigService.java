package com.calribex.platform;

import com.calribex.config.BalanceConfig;
import com.calribex.config.ClientVisualConfig;

/**
 * Access to the loaded configuration from common code.
 *
 * <p>Each loader builds its config from its own platform storage; this interface only
 * exposes it to loader-agnostic callers.
 */
public interface ConfigService {

    /** The current {@link BalanceConfig}. */
    BalanceConfig balance();

    /** The client visual config. */
    ClientVisualConfig clientVisuals();
}
