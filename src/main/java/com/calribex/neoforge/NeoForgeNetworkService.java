/*
 * Sends payloads through NeoForge's PacketDistributor and registers every payload listed in
 * ModPayloads. onRegisterPayloads opens one registrar under ModPayloads.PROTOCOL_VERSION, then
 * registers all clientbound entries before all serverbound ones. Each handler is wrapped in
 * enqueueWork so it runs on the main game thread rather than the network thread.
 */
package com.calribex.neoforge;

import com.calribex.network.ModPayloads;
import com.calribex.platform.NetworkService;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** NeoForge implementation of {@link NetworkService}, and the channel registrar. */
public final class NeoForgeNetworkService implements NetworkService {

    @Override
    public void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(ModPayloads.PROTOCOL_VERSION);
        for (ModPayloads.Clientbound<?> clientbound : ModPayloads.CLIENTBOUND) {
            registerClientbound(registrar, clientbound);
        }
        for (ModPayloads.Serverbound<?> serverbound : ModPayloads.SERVERBOUND) {
            registerServerbound(registrar, serverbound);
        }
    }

    /**
     * The generic helper binds T so the payload's type, codec and handler agree; the wildcard list
     * entries alone would not type-check against the registrar.
     */
    private static <T extends CustomPacketPayload> void registerClientbound(
            PayloadRegistrar registrar, ModPayloads.Clientbound<T> payload) {
        Consumer<T> handler = payload.handler();
        registrar.playToClient(payload.type(), payload.codec(),
                (data, context) -> context.enqueueWork(() -> handler.accept(data)));
    }

    private static <T extends CustomPacketPayload> void registerServerbound(
            PayloadRegistrar registrar, ModPayloads.Serverbound<T> payload) {
        BiConsumer<ServerPlayer, T> handler = payload.handler();
        registrar.playToServer(payload.type(), payload.codec(),
                (data, context) -> context.enqueueWork(() -> {
                    // Handlers always receive a ServerPlayer; a payload whose context player is
                    // anything else is dropped without calling the handler.
                    if (context.player() instanceof ServerPlayer player) {
                        handler.accept(player, data);
                    }
                }));
    }
}
