// Stand-in for Minecraft's EntityRendererProvider: builds a renderer, baking model layers through its context.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;
        /** The model roots this context baked, which the host prints after drawing. */
        public final List<ModelPart> baked = new ArrayList<>();

        public Context(Map<ModelLayerLocation, LayerDefinition> layers) {
            this.layers = layers;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            LayerDefinition layer = layers.get(location);
            if (layer == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            ModelPart root = layer.bakeRoot();
            baked.add(root);
            return root;
        }
    }
}
