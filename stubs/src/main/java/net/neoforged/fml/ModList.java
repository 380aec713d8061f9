// Stand-in for FML's ModList: the ids of the loaded mods.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> modIds = new LinkedHashSet<>(Set.of("minecraft", "neoforge"));

    public static ModList get() {
        return INSTANCE;
    }

    public void add(String modId) {
        modIds.add(modId);
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
