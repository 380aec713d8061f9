/*
 * Renders killer bees as mobs, using a KillerBeeModel baked from the KILLER_BEE layer and one
 * fixed texture for every bee.
 */
package com.calribex.client.render;

import com.calribex.entity.KillerBeeEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class KillerBeeRenderer extends MobRenderer<KillerBeeEntity, KillerBeeModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("calribex", "textures/entity/killer_bee.png");

    public KillerBeeRenderer(EntityRendererProvider.Context context) {
        // 0.4F is MobRenderer's shadow radius.
        super(context, new KillerBeeModel(context.bakeLayer(KillerBeeModelLayers.KILLER_BEE)), 0.4F);
    }

    @Override
    public ResourceLocation getTextureLocation(KillerBeeEntity entity) {
        return TEXTURE;
    }
}
