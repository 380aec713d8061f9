/*
 * Stores per-entity VenomData in a NeoForge data attachment named venom_state under the calribex
 * namespace. The register must be attached to the mod bus through register before
 * VENOM_STATE.get() can be used. getVenom yields a VenomData.empty() value for an entity that has
 * none yet, and the CODEC lets the data be saved with the entity.
 */
package com.calribex.neoforge;

import com.calribex.attachment.VenomData;
import com.calribex.platform.AttachmentService;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** NeoForge implementation of {@link AttachmentService} — backed by an attachment type. */
public final class NeoForgeAttachmentService implements AttachmentService {

    static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "calribex");

    static final DeferredHolder<AttachmentType<?>, AttachmentType<VenomData>> VENOM_STATE =
            ATTACHMENT_TYPES.register("venom_state",
                    () -> AttachmentType.builder(VenomData::empty).serialize(VenomData.CODEC).build());

    static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }

    @Override
    public VenomData getVenom(LivingEntity entity) {
        return entity.getData(VENOM_STATE.get());
    }

    @Override
    public void setVenom(LivingEntity entity, VenomData data) {
        // Replaces the stored value outright rather than merging it.
        entity.setData(VENOM_STATE.get(), data);
    }
}
