/*
 * Describes every custom payload by its type id, stream codec and handler, so platform code can
 * register the whole set from two immutable lists. Seven clientbound payloads map to
 * ClientPayloadHandler methods and one serverbound payload maps to ServerPayloadHandler. To add a
 * payload, add a record entry to the matching list; no other registration code changes.
 */
package com.calribex.network;

import com.calribex.client.ClientPayloadHandler;
import com.calribex.network.payload.ControlBreakdownPayload;
import com.calribex.network.payload.KeepControlAttemptPayload;
import com.calribex.network.payload.KeepControlAvailablePayload;
import com.calribex.network.payload.KeepControlClosePayload;
import com.calribex.network.payload.KeepControlResultPayload;
import com.calribex.network.payload.PanicImpulsePayload;
import com.calribex.network.payload.StingFlashPayload;
import com.calribex.network.payload.VenomSyncPayload;
import com.calribex.platform.PlatformHelper;
import com.calribex.platform.Services;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Payload registry as data: every payload is one entry in {@link #CLIENTBOUND} or
 * {@link #SERVERBOUND}, which the platform networking code iterates during registration.
 */
public final class ModPayloads {
    /**
     * Payload protocol version.
     */
    public static final String PROTOCOL_VERSION = "1";

    /**
     * Server → client payload registration. {@link #handler()} only resolves the client handler
     * on a physical client, so other environments never load client-only classes.
     */
    public record Clientbound<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            Supplier<Consumer<T>> handlerFactory) {

        /**
         * PlatformHelper is looked up through Services on every call, not cached. On a physical
         * client, get() runs the factory, and only then is the ClientPayloadHandler method
         * reference inside it evaluated. The factories must stay lambdas: a direct method
         * reference would be resolved when CLIENTBOUND is built.
         */
        public Consumer<T> handler() {
            if (Services.load(PlatformHelper.class).isPhysicalClient()) {
                return handlerFactory.get();
            }
            // Not a physical client: install a no-op so no client code ever loads.
            return payload -> {
            };
        }
    }

    /**
     * Client-to-server registration. Its handler gets the sending player and the decoded payload
     * and is stored directly, because it refers only to a server-side class.
     */
    public record Serverbound<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            BiConsumer<ServerPlayer, T> handler) {
    }

    /**
     * The codec bound "? super RegistryFriendlyByteBuf" lets each payload's plain ByteBuf codec
     * fit here. List.of fixes registration order to the order written and rejects nulls.
     */
    public static final List<Clientbound<?>> CLIENTBOUND = List.of(
            new Clientbound<>(VenomSyncPayload.TYPE, VenomSyncPayload.STREAM_CODEC,
                    () -> ClientPayloadHandler::handleVenomSync),
            new Clientbound<>(StingFlashPayload.TYPE, StingFlashPayload.STREAM_CODEC,
                    () -> ClientPayloadHandler::handleStingFlash),
            new Clientbound<>(PanicImpulsePayload.TYPE, PanicImpulsePayload.STREAM_CODEC,
                    () -> ClientPayloadHandler::handlePanicImpulse),
            new Clientbound<>(KeepControlAvailablePayload.TYPE, KeepControlAvailablePayload.STREAM_CODEC,
                    () -> ClientPayloadHandler::handleKeepControlAvailable),
            new Clientbound<>(KeepControlResultPayload.TYPE, KeepControlResultPayload.STREAM_CODEC,
                    () -> ClientPayloadHandler::handleKeepControlResult),
            new Clientbound<>(KeepControlClosePayload.TYPE, KeepControlClosePayload.STREAM_CODEC,
                    () -> ClientPayloadHandler::handleKeepControlClose),
            new Clientbound<>(ControlBreakdownPayload.TYPE, ControlBreakdownPayload.STREAM_CODEC,
                    () -> ClientPayloadHandler::handleControlBreakdown));

    /**
     * Holds the one client-to-server payload; its handler is a plain method reference taking the
     * sending ServerPlayer.
     */
    public static final List<Serverbound<?>> SERVERBOUND = List.of(
            new Serverbound<>(KeepControlAttemptPayload.TYPE, KeepControlAttemptPayload.STREAM_CODEC,
                    ServerPayloadHandler::handleKeepControlAttempt));

    private ModPayloads() {
    }
}
