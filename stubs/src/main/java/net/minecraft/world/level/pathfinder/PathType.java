// Stand-in for Minecraft's PathType: node kinds a path can weigh.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    DANGER_FIRE, WATER
}
