/*
 * Sends a keep-control window to the client as five values: start tick, zone start, zone size,
 * speed and duration in ticks.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record KeepControlAvailablePayload(
        long startTick,
        float zoneStart,
        float zoneSize,
        float speed,
        int durationTicks
) implements CustomPacketPayload {
    public static final Type<KeepControlAvailablePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "keep_control_available"));
    /**
     * The composite codec writes fields in the order listed and passes them back in that order to
     * the constructor. The list must match the constructor's parameters, since swapping two float
     * lines still compiles. Varints shrink small values: a durationTicks of 40 takes one byte,
     * while each float always takes four.
     */
    public static final StreamCodec<ByteBuf, KeepControlAvailablePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, KeepControlAvailablePayload::startTick,
                    ByteBufCodecs.FLOAT, KeepControlAvailablePayload::zoneStart,
                    ByteBufCodecs.FLOAT, KeepControlAvailablePayload::zoneSize,
                    ByteBufCodecs.FLOAT, KeepControlAvailablePayload::speed,
                    ByteBufCodecs.VAR_INT, KeepControlAvailablePayload::durationTicks,
                    KeepControlAvailablePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
