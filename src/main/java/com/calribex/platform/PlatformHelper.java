package com.calribex.platform;

/**
 * Loader-agnostic platform queries.
 *
 * <p>This interface lives in {@code common} so game logic can ask "is this the client?"
 * or "is another mod loaded?" without importing a loader API. Each concrete loader
 * module provides the implementation via the {@code META-INF/services} mechanism.
 */
public interface PlatformHelper {

    /** @return the name of the loader this mod instance is running on. */
    String loaderName();

    /** @return {@code true} if running on a physical client. */
    boolean isPhysicalClient();

    /** @return {@code true} if a mod with {@code modId} is present. */
    boolean isModLoaded(String modId);
}
