// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, with its latency and teleports.
package net.minecraft.server.network;

import java.util.Set;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;
import standin.Output;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private int latency;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public int latency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    /** Takes absolute values on the server; the relative set only shapes what the client is told. */
    public void teleport(double x, double y, double z, float yaw, float pitch, Set<RelativeMovement> relative) {
        player.moveTo(x, y, z, yaw, pitch);
        Output.print(String.format("teleport %s to %.2f %.2f %.2f yaw %.1f pitch %.1f", player.getScoreboardName(),
                x, y, z, yaw, pitch));
    }
}
