// Stand-in for Minecraft's DeltaTracker: the partial tick between two game ticks.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** A tracker that always reports the given partial tick. */
    static DeltaTracker fixed(float partialTick) {
        return runsNormally -> partialTick;
    }
}
