/*
 * Answers loader queries for NeoForge: a fixed loader name, whether the running distribution is
 * the physical client, and whether a given mod id is in the loaded mod list.
 */
package com.calribex.neoforge;

import com.calribex.platform.PlatformHelper;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;

/** NeoForge implementation of {@link PlatformHelper}. */
public final class NeoForgePlatformHelper implements PlatformHelper {

    @Override
    public String loaderName() {
        return "NeoForge";
    }

    @Override
    public boolean isPhysicalClient() {
        return FMLEnvironment.dist.isClient();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
