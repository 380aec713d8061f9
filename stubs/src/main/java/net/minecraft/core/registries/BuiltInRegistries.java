// Stand-in for Minecraft's BuiltInRegistries: the static registries, created in the order RegisterEvent fires.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Only eleven registries exist in this stub, while Minecraft's BuiltInRegistries holds many more,
 * such as those for fluids and game events.
 */
public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, true);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE, true);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT, true);
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE, true);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE =
            new Registry<>(Registries.DATA_COMPONENT_TYPE, true);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, true);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, true);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, true);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, true);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(Registries.RECIPE_SERIALIZER, true);
    public static final Registry<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPE =
            new Registry<>(Registries.PLACEMENT_MODIFIER_TYPE, true);

    private BuiltInRegistries() {
    }
}
