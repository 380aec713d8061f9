// Stand-in for Minecraft's MinecraftServer: one overworld, the player list, commands, recipes and data registries.
package net.minecraft.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import standin.Data;
import standin.Network;
import standin.Output;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final List<CraftingRecipe> recipes = new ArrayList<>();
    private boolean pvp = true;

    public MinecraftServer(long seed) {
        // Only three vanilla damage types and one enchantment are built in here, besides those
        // read through Data, while Minecraft loads every vanilla damage type and enchantment from
        // its data pack.
        Registry<DamageType> damageTypes = new Registry<>(Registries.DAMAGE_TYPE, false);
        damageTypes.register(ResourceLocation.withDefaultNamespace("mob_attack"), new DamageType("mob", 0.1F, false));
        damageTypes.register(ResourceLocation.withDefaultNamespace("player_attack"), new DamageType("player", 0.1F, false));
        damageTypes.register(ResourceLocation.withDefaultNamespace("generic_kill"), new DamageType("genericKill", 0F, true));
        for (Map.Entry<ResourceLocation, JsonObject> entry : Data.read("damage_type").entrySet()) {
            damageTypes.register(entry.getKey(), new DamageType(entry.getValue().get("message_id").getAsString(),
                    entry.getValue().get("exhaustion").getAsFloat(), false));
        }
        registryAccess.add(damageTypes);
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, false);
        enchantments.register(ResourceLocation.withDefaultNamespace("looting"), new Enchantment(3));
        registryAccess.add(enchantments);
        for (JsonObject recipe : Data.read("recipe").values()) {
            recipes.add(BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(recipe.get("type").getAsString()))
                    .codec().codec().parse(com.mojang.serialization.JsonOps.INSTANCE, recipe).getOrThrow());
        }
        this.overworld = new ServerLevel(this, seed);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public boolean isPvpAllowed() {
        return pvp;
    }

    public void setPvpAllowed(boolean pvp) {
        this.pvp = pvp;
    }

    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.console(this);
    }

    public Optional<CraftingRecipe> getRecipeFor(CraftingInput input) {
        return recipes.stream().filter(r -> r.matches(input, overworld)).findFirst();
    }

    /**
     * One server tick: packets from the client, the level (blocks, entities, players), the new motion of each
     * player marked as pushed (sent to its client), then the tick event.
     */
    public void tickServer() {
        Network.deliverToServer();
        overworld.tick();
        for (ServerPlayer player : playerList.getPlayers()) {
            // Minecraft clears hurtMarked and sends the motion packet from entity tracking, while
            // this stub prints the motion instead.
            if (player.hurtMarked) {
                player.hurtMarked = false;
                Vec3 motion = player.getDeltaMovement();
                Output.print(String.format("motion %s %.3f %.3f %.3f", player.getScoreboardName(),
                        motion.x, motion.y, motion.z));
            }
        }
        // Only the Post tick event is posted here, while NeoForge also posts ServerTickEvent.Pre
        // before the server ticks.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        // Nothing is saved and no ServerStoppingEvent is posted here, while Minecraft's shutdown
        // saves players and levels and NeoForge posts ServerStoppingEvent before
        // ServerStoppedEvent.
        for (var player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
