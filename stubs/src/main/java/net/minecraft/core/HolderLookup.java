// Stand-in for Minecraft's HolderLookup: access to registries while assembling recipes.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
