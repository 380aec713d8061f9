// Stand-in for Minecraft's Attributes: the vanilla attributes the mod and host use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7);
    public static final Holder<Attribute> FLYING_SPEED = register("generic.flying_speed", 0.4);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0);

    private Attributes() {
    }

    /**
     * Registered without the bounds Minecraft gives each of these attributes, so nothing here
     * limits their values.
     */
    private static Holder<Attribute> register(String name, double defaultValue) {
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(BuiltInRegistries.ATTRIBUTE.register(
                ResourceLocation.withDefaultNamespace(name), new Attribute(defaultValue)));
    }
}
