// Stand-in for Minecraft's InteractionResult: the outcome of using an item.
package net.minecraft.world;

public enum InteractionResult {
    CONSUME, PASS, FAIL
}
