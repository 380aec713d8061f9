package com.calribex.config;

import com.calribex.platform.ConfigService;
import com.calribex.platform.Services;

/**
 * Access to the balance and client-visual tunables.
 *
 * <p>Routed through the {@link ConfigService} service boundary, which is loaded lazily on
 * first use.
 */
public final class CalriBexConfig {
    /**
     * volatile lets the double-checked locking in service() publish a fully built service to other
     * threads.
     */
    private static volatile ConfigService service;

    private CalriBexConfig() {
    }

    /** Current balance tuning, fetched from the service on every call. */
    public static BalanceConfig balance() {
        return service().balance();
    }

    /** Current client-visual tuning. */
    public static ClientVisualConfig clientVisuals() {
        return service().clientVisuals();
    }

    private static ConfigService service() {
        ConfigService current = service;
        if (current == null) {
            synchronized (CalriBexConfig.class) {
                // Re-read under the lock so a thread that waited does not load a second service.
                current = service;
                if (current == null) {
                    current = Services.load(ConfigService.class);
                    service = current;
                }
            }
        }
        return current;
    }

    /** Test hook: force a fixed view of the config (bypasses the service boundary). */
    public static void overrideForTesting(BalanceConfig balance, ClientVisualConfig clientVisuals) {
        // Writes the field directly, so any loaded service is replaced; resetForTesting makes the
        // next call load again.
        service = new ConfigService() {
            @Override public BalanceConfig balance() { return balance; }
            @Override public ClientVisualConfig clientVisuals() { return clientVisuals; }
        };
    }

    public static void resetForTesting() {
        service = null;
    }
}
