/*
 * Sends one integer impulse id to the client, which ModPayloads routes to
 * ClientPayloadHandler.handlePanicImpulse.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PanicImpulsePayload(int impulseId) implements CustomPacketPayload {
    public static final Type<PanicImpulsePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "panic_impulse"));
    /**
     * impulseId is a VAR_INT: values 0 to 127 take one byte, larger ones more, and any negative
     * value takes five bytes.
     */
    public static final StreamCodec<ByteBuf, PanicImpulsePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, PanicImpulsePayload::impulseId, PanicImpulsePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
