// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the console at op level 4).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import standin.Output;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final String name;
    private final int permissionLevel;
    private final Vec3 position;
    private final ServerLevel level;

    private CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, String name,
            int permissionLevel, Vec3 position, ServerLevel level) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.position = position;
        this.level = level;
    }

    public static CommandSourceStack console(MinecraftServer server) {
        // The position is a constant here; Minecraft places the console at the overworld's spawn
        // point.
        return new CommandSourceStack(server, null, "Server", 4, new Vec3(0.5, 1, 0.5), server.overworld());
    }

    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.getServer(), player, player.getScoreboardName(),
                player.getPermissionLevel(), player.position(), player.serverLevel());
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw NOT_PLAYER.create();
        }
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        String text = message.get().getString();
        Output.print("[" + name + "] " + text);
        // Only a log line is printed here; Minecraft also tells other operators and follows the
        // command feedback game rules.
        if (broadcastToAdmins && player != null) {
            Output.print("[server log] [" + name + ": " + text + "]");
        }
    }

    public void sendFailure(Component message) {
        Output.print("[" + name + "] error: " + message.getString());
    }
}
