/*
 * Declares the empty clientbound control_breakdown message, which ModPayloads routes to
 * ClientPayloadHandler.handleControlBreakdown.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ControlBreakdownPayload() implements CustomPacketPayload {
    public static final Type<ControlBreakdownPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "control_breakdown"));
    /**
     * A unit codec writes no bytes and decodes every message to this one instance, so the type id
     * alone carries the signal.
     */
    public static final StreamCodec<ByteBuf, ControlBreakdownPayload> STREAM_CODEC =
            StreamCodec.unit(new ControlBreakdownPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
