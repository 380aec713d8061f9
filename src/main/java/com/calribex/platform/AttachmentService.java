package com.calribex.platform;

import com.calribex.attachment.VenomData;

import net.minecraft.world.entity.LivingEntity;

/**
 * Reads/writes the persistent {@link VenomData} state of an entity.
 *
 * <p>Each loader implements this against its own attachment API. The {@link VenomData}
 * payload object itself is shared; only its storage hookup is loader-specific.
 */
public interface AttachmentService {

    /** Reads the holder's current venom state. */
    VenomData getVenom(LivingEntity holder);

    /** Persists {@code data} onto the holder. */
    void setVenom(LivingEntity holder, VenomData data);
}
