// Stand-in for Minecraft's ServerPlayer: the server's player, with game mode, op level and connection.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import standin.Output;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public GameType gameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameType gameMode) {
        super.setGameMode(gameMode);
        Output.print("gamemode " + getScoreboardName() + " " + gameMode.name().toLowerCase());
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("GameMode", gameMode.name());
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        gameMode = GameType.valueOf(tag.getString("GameMode"));
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Printed in this stub, while Minecraft sends it to the client as a system chat packet,
        // shown on the action bar when actionBar is true.
        Output.print((actionBar ? "[action bar] " : "[chat] ") + getScoreboardName() + ": " + message.getString());
    }
}
