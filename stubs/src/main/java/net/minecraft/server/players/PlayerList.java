// Stand-in for Minecraft's PlayerList: logs players in and out and re-creates them on respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import standin.Output;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getScoreboardName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        server.overworld().addFreshEntity(player);
        Output.print("login " + player.getScoreboardName());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        Output.print("logout " + player.getScoreboardName());
        players.remove(player);
        player.discard();
    }

    /** Re-creates the player at spawn; keepAll is the non-death case (e.g. leaving the End). */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAll) {
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getScoreboardName());
        fresh.copyAttachmentsFrom(old, !keepAll);
        fresh.setPermissionLevel(old.getPermissionLevel());
        fresh.setGameMode(old.gameMode());
        fresh.connection.setLatency(old.connection.latency());
        // Always places the player at 0.5, 1, 0.5 in the overworld; the game's PlayerList respawns
        // at the player's respawn point or the world spawn.
        fresh.moveTo(0.5, 1, 0.5, 0F, 0F);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, !keepAll));
        players.set(players.indexOf(old), fresh);
        old.discard();
        server.overworld().addFreshEntity(fresh);
        return fresh;
    }
}
