/*
 * Registers the killer bee entity type as a monster-category mob and offers a typed accessor. The
 * constructor lambda in the builder is how the game creates each KillerBeeEntity.
 */
package com.calribex.core;

import com.calribex.entity.KillerBeeEntity;
import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {
    private ModEntities() {}

    /**
     * The hitbox is 0.9 blocks wide and 0.7 tall, with eyes at 0.45. Clients track the bee within
     * 10 chunks and receive position updates every 3 ticks.
     */
    @SuppressWarnings("unchecked")
    public static final RegistryHandle<EntityType<?>> KILLER_BEE = Registration.<EntityType<?>>register(
            Registries.ENTITY_TYPE,
            "killer_bee",
            () -> EntityType.Builder.<KillerBeeEntity>of((entityType, world) -> new KillerBeeEntity(entityType, world),
                            MobCategory.MONSTER)
                    .sized(0.9F, 0.7F)
                    .eyeHeight(0.45F)
                    .clientTrackingRange(10)
                    .updateInterval(3)
                    .build("killer_bee"));

    @SuppressWarnings("unchecked")
    public static EntityType<KillerBeeEntity> killerBee() {
        return (EntityType<KillerBeeEntity>) KILLER_BEE.get();
    }
}
