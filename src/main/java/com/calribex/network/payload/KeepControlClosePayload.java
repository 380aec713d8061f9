/*
 * Declares the empty clientbound keep_control_close message, which ModPayloads routes to
 * ClientPayloadHandler.handleKeepControlClose.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record KeepControlClosePayload() implements CustomPacketPayload {
    /**
     * The record has no components, so any instance equals this one; the unit codec uses it as the
     * value it decodes to.
     */
    public static final KeepControlClosePayload INSTANCE = new KeepControlClosePayload();
    public static final Type<KeepControlClosePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "keep_control_close"));
    public static final StreamCodec<ByteBuf, KeepControlClosePayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
