// Stand-in for Minecraft's MobRenderer: poses the model for the mob, then draws it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M model;

    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override
    public void render(T entity, float partialTick, PoseStack poseStack, VertexConsumer buffer) {
        // Limb swing, head yaw and light are constants here; Minecraft takes them from the entity
        // and the world.
        model.setupAnim(entity, 0F, 0F, entity.tickCount + partialTick, 0F, entity.getXRot());
        model.renderToBuffer(poseStack, buffer, 0xF000F0, 0, -1);
    }
}
