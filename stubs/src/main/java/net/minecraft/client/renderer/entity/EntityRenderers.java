// Stand-in for Minecraft's EntityRenderers: the registered renderer providers and model layers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<ModelLayerLocation, LayerDefinition> LAYERS = new HashMap<>();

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
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(LAYERS);
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
