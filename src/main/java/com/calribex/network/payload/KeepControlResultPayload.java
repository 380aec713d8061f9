/*
 * Reports the outcome of a keep-control attempt to the client as two flags, success and breakdown.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record KeepControlResultPayload(boolean success, boolean breakdown) implements CustomPacketPayload {
    public static final Type<KeepControlResultPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "keep_control_result"));
    /**
     * Each boolean takes one byte, success first, so a message is always two bytes. The order must
     * match the constructor, because swapping the two boolean lines still compiles and silently
     * exchanges the flags.
     */
    public static final StreamCodec<ByteBuf, KeepControlResultPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, KeepControlResultPayload::success,
                    ByteBufCodecs.BOOL, KeepControlResultPayload::breakdown,
                    KeepControlResultPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
