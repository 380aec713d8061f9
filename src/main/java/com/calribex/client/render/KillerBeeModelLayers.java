package com.calribex.client.render;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side model-layer ids, used to bake the killer bee model.
 */
public final class KillerBeeModelLayers {

    /**
     * Must match the id the layer definition is registered under. bakeLayer looks it up by this.
     */
    public static final ModelLayerLocation KILLER_BEE = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("calribex", "killer_bee"), "main");

    private KillerBeeModelLayers() { }
}
