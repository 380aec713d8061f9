// Stand-in for NeoForge's PacketDistributor: sends payloads to a player or to the server.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Network;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        // Sends each payload separately; NeoForge bundles several into one packet.
        Network.sendToPlayer(player, payload);
        for (CustomPacketPayload extra : more) {
            Network.sendToPlayer(player, extra);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Network.sendToServer(payload);
        for (CustomPacketPayload extra : more) {
            Network.sendToServer(extra);
        }
    }
}
