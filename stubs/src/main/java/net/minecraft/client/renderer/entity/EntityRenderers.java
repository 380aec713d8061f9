// Stand-in for Minecraft's EntityRenderers: the registered renderer providers and model layers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<ModelLayerLocation, LayerDefinition> LAYERS = new HashMap<>();
    private static final Map<EntityType<?>, List<ModelPart>> BAKED = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static void registerLayer(ModelLayerLocation location, Supplier<LayerDefinition> layer) {
        LAYERS.put(location, layer.get());
    }

    /** Builds every renderer, baking its model layers; a layer whose parts do not match fails here. */
    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers() {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        PROVIDERS.forEach((type, provider) -> {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(LAYERS);
            renderers.put(type, provider.create(context));
            BAKED.put(type, context.baked);
        });
        return renderers;
    }

    /** The model roots the type's renderer baked when it was built. */
    public static List<ModelPart> bakedModels(EntityType<?> type) {
        return BAKED.get(type);
    }
}
