package com.calribex;

import com.calribex.core.ModBlocks;
import com.calribex.core.ModCreativeTabs;
import com.calribex.core.ModDataComponents;
import com.calribex.core.ModEffects;
import com.calribex.core.ModEntities;
import com.calribex.core.ModItems;
import com.calribex.core.ModParticles;
import com.calribex.core.ModPlacementModifiers;
import com.calribex.core.ModRecipes;
import com.calribex.core.ModSounds;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Root of the Killer Bees mod.
 *
 * <p>Loader entrypoints call {@link #declareContent()} and route their lifecycle events
 * into {@link ModLifecycle}.
 */
public final class CalriBexMod {
    /** The mod id. */
    public static final String MODID = "calribex";
    public static final Logger LOGGER = LogUtils.getLogger();

    private CalriBexMod() {
    }

    /**
     * Explicit, single-rooted registration trigger. Every content class is touched here in a
     * known order, so registration ordering is deterministic and never depends on which
     * class happens to be class-loaded first.
     */
    public static void declareContent() {
        // Sounds, particles, effects and data components first, then entities, then the
        // block/item families that reference them.
        touch(ModSounds.class);
        touch(ModParticles.class);
        touch(ModEffects.class);
        touch(ModDataComponents.class);
        touch(ModEntities.class);
        touch(ModBlocks.class);
        touch(ModItems.class);
        // The creative tab lists registered items, so it comes after the items.
        touch(ModCreativeTabs.class);
        touch(ModRecipes.class);
        touch(ModPlacementModifiers.class);
    }

    /**
     * Forces class initialization of the given content class.
     */
    private static void touch(Class<?> contentClass) {
        try {
            // Passing true forces the static initializers to run. Naming the class literal, as
            // declareContent does, loads the class without initializing it, so its registrations
            // would never fire.
            Class.forName(contentClass.getName(), true, contentClass.getClassLoader());
        } catch (ClassNotFoundException exception) {
            // This cannot normally happen, since the class object is already in hand. It is
            // rethrown unchecked so declareContent needs no throws clause.
            throw new IllegalStateException("Content class vanished from the classpath: " + contentClass, exception);
        }
    }
}
