// Stand-in for Minecraft's EntityArgument: a player argument, by name, resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private static final SimpleCommandExceptionType EXPECTED =
            new SimpleCommandExceptionType(new LiteralMessage("Expected a player name"));

    public record Selector(String name) {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only a plain name is read; Minecraft also accepts selectors such as @p and UUIDs.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            reader.setCursor(start);
            throw EXPECTED.createWithContext(reader);
        }
        return new Selector(name);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String playerName = context.getArgument(name, Selector.class).name();
        ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(playerName);
        if (player == null) {
            throw NO_PLAYER.create();
        }
        return player;
    }
}
