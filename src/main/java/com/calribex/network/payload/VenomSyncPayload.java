/*
 * Synchronizes a player's venom state to the client: four float levels, a sting count and whether
 * hallucinations are allowed.
 */
package com.calribex.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record VenomSyncPayload(
        float venom,
        float pain,
        float panic,
        float control,
        int stingCount,
        boolean hallucinationsAllowed
) implements CustomPacketPayload {
    public static final Type<VenomSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("calribex", "venom_sync"));
    /**
     * Fields are written in this order and rebuilt through the constructor in the same order, so
     * the four float lines must follow the record's components. For example, a stingCount of 3
     * gives 16 bytes of floats, one varint byte and one boolean byte: 18 bytes in total.
     */
    public static final StreamCodec<ByteBuf, VenomSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, VenomSyncPayload::venom,
                    ByteBufCodecs.FLOAT, VenomSyncPayload::pain,
                    ByteBufCodecs.FLOAT, VenomSyncPayload::panic,
                    ByteBufCodecs.FLOAT, VenomSyncPayload::control,
                    ByteBufCodecs.VAR_INT, VenomSyncPayload::stingCount,
                    ByteBufCodecs.BOOL, VenomSyncPayload::hallucinationsAllowed,
                    VenomSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
