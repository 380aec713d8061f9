// Stand-in for Minecraft's PlacementContext: where a feature is being placed.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.Level;

public class PlacementContext {
    private final Level level;

    public PlacementContext(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
