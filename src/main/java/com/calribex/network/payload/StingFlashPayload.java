/*
 * Sends one float intensity to the client, which ModPayloads routes to
 * ClientPayloadHandler.handleStingFlash.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record StingFlashPayload(float intensity) implements CustomPacketPayload {
    public static final Type<StingFlashPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "sting_flash"));
    /**
     * The float is written as four raw bytes with no range check, so any value, including NaN,
     * reaches the client unchanged.
     */
    public static final StreamCodec<ByteBuf, StingFlashPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.FLOAT, StingFlashPayload::intensity, StingFlashPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
