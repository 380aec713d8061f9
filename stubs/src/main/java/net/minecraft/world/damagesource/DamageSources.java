// Stand-in for Minecraft's DamageSources: the vanilla sources the host deals damage with.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    /**
     * Builds a new source each call; the game's class reuses one instance for generic_kill.
     */
    private DamageSource source(String id, Entity causing) {
        return new DamageSource(types.getHolderOrThrow(
                ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(id))), causing);
    }

    public DamageSource mobAttack(Entity mob) {
        return source("mob_attack", mob);
    }

    public DamageSource playerAttack(Entity player) {
        return source("player_attack", player);
    }

    public DamageSource genericKill() {
        return source("generic_kill", null);
    }
}
