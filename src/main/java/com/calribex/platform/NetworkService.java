package com.calribex.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends payloads across the loader's networking layer.
 *
 * <p>The payload types are shared in {@code common}; only the wiring is loader-specific.
 */
public interface NetworkService {

    /** Sends {@code payload} from the server to one specific player. */
    void sendToClient(ServerPlayer player, CustomPacketPayload payload);

    /** Sends {@code payload} from the client to the server. */
    void sendToServer(CustomPacketPayload payload);
}
