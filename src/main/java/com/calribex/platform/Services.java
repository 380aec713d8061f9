package com.calribex.platform;

import java.util.ServiceLoader;

/**
 * Resolves the concrete platform implementation of a service interface.
 *
 * <p>Each loader module declares its implementation of the interfaces in this package
 * under {@code META-INF/services}. Common code obtains the active implementation through
 * {@link #load(Class)} and never references a loader API directly.
 */
public final class Services {

    private Services() {}

    /**
     * Loads the first available implementation of {@code serviceType}.
     *
     * @throws IllegalStateException if no implementation is found on the classpath.
     */
    public static <T> T load(Class<T> serviceType) {
        // Uses this class's own loader, so providers are found where the mod's classes live. Each
        // call builds a new ServiceLoader and a new provider instance; if several are declared,
        // the first one found wins.
        return ServiceLoader.load(serviceType, Services.class.getClassLoader())
                .findFirst()
                .orElseThrow(() -> new IllegalStateException(
                        "No implementation of " + serviceType.getName()
                                + " found on the classpath. Every loader module must declare "
                                + "one in META-INF/services/" + serviceType.getName() + "."));
    }
}
