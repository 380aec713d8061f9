/*
 * Declares the empty serverbound keep_control_attempt message, which ModPayloads routes to
 * ServerPayloadHandler.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record KeepControlAttemptPayload() implements CustomPacketPayload {
    public static final Type<KeepControlAttemptPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "keep_control_attempt"));
    /**
     * A unit codec writes no bytes; every received message decodes to this same instance, so only
     * the type id reaches the handler.
     */
    public static final StreamCodec<ByteBuf, KeepControlAttemptPayload> STREAM_CODEC =
            StreamCodec.unit(new KeepControlAttemptPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
