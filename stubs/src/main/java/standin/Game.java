// Part of the stand-in host (not a stand-in for any library): one game: the server, its level, the player "Dev" and the client.
package standin;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Game {
    public static final double BASE_FOV = 70.0;
    public final MinecraftServer server;
    public final Minecraft client;
    private UUID playerId;
    private ViewportEvent.ComputeFov lastFov;
    private ViewportEvent.ComputeCameraAngles lastAngles;

    private Game() {
        server = new MinecraftServer(42L);
        client = new Minecraft();
        client.level = new ClientLevel(server.registryAccess(), 7L);
        client.entityRenderers = EntityRenderers.createEntityRenderers();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Dev");
        player.setPermissionLevel(4);
        player.moveTo(0.5, 1, 0.5, 0F, 0F);
        connect(player);
    }

    /** Loads the mod (first call only, with its config under gameDir/config), then starts a fresh game. */
    public static Game start(Path gameDir) throws Exception {
        Loader.load(gameDir);
        return new Game();
    }

    private void connect(ServerPlayer player) {
        playerId = player.getUUID();
        Network.connect(server, playerId);
        server.getPlayerList().placeNewPlayer(player);
        client.player = new LocalPlayer(client.level, player.getScoreboardName());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public ServerPlayer player() {
        return server.getPlayerList().getPlayer(playerId);
    }

    public ServerLevel level() {
        return server.overworld();
    }

    /** One game tick: the server, then the client (packets, its player, particles, tick event), then a frame. */
    public void tick() {
        server.tickServer();
        ServerPlayer player = player();
        client.player.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        client.player.setHealth(player.getHealth());
        client.player.setGameMode(player.gameMode());
        client.level.setGameTime(server.overworld().getGameTime());
        Network.deliverToClient();
        client.particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        lastFov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(0.0, BASE_FOV));
        lastAngles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0.0,
                client.player.getYRot(), client.player.getXRot(), 0F));
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    public ViewportEvent.ComputeFov lastFov() {
        return lastFov;
    }

    public ViewportEvent.ComputeCameraAngles lastAngles() {
        return lastAngles;
    }

    public void command(String command) {
        server.getCommands().performPrefixedCommand(CommandSourceStack.of(player()), command);
    }

    public void consoleCommand(String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    public void give(String item, int count) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item)), count);
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        Output.print("give " + stack);
    }

    /** Uses the held item in the air, as a right click does. */
    public void use() {
        ServerPlayer player = player();
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            Output.print("use: nothing happens");
            return;
        }
        Output.print("use " + stack.getItem().use(level(), player, InteractionHand.MAIN_HAND).getResult());
    }

    /** Uses the held item on the nearest living entity of a type (e.g. killer_bee) or on a player by name. */
    public void useOn(String target) {
        ServerPlayer player = player();
        LivingEntity entity = level().getEntities().stream()
                .filter(e -> e instanceof LivingEntity && e != player && (e instanceof Player p
                        ? p.getScoreboardName().equalsIgnoreCase(target)
                        : BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals(target)))
                .map(e -> (LivingEntity) e).min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (entity == null || stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            Output.print("use: nothing happens");
            return;
        }
        Output.print("use on " + entity + ": "
                + stack.getItem().interactLivingEntity(stack, player, entity, InteractionHand.MAIN_HAND));
    }

    public void setBlock(BlockPos pos, String block) {
        level().setBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block)).defaultBlockState());
        Output.print("setblock " + pos + " " + block);
    }

    public void punch(BlockPos pos) {
        level().getBlockState(pos).attack(level(), pos, player());
    }

    public void breakBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        state.getBlock().playerWillDestroy(level(), pos, state, player());
        level().setBlock(pos, Blocks.AIR.defaultBlockState());
        Output.print("broke " + state + " at " + pos);
    }

    /** Lays the items into a 3x3 crafting grid and takes the result of the first matching recipe. */
    public ItemStack craft(List<String> items) {
        List<ItemStack> grid = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            grid.add(i < items.size() ? new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(items.get(i))))
                    : ItemStack.EMPTY);
        }
        CraftingInput input = CraftingInput.of(3, 3, grid);
        ItemStack result = server.getRecipeFor(input).map(r -> r.assemble(input, server.registryAccess()))
                .orElse(ItemStack.EMPTY);
        Output.print(result.isEmpty() ? "craft: no result" : "crafted " + result);
        if (!result.isEmpty()) {
            player().getInventory().add(result.copy());
        }
        return result;
    }

    public void pressKey() {
        RegisterKeyMappingsEvent.REGISTERED.get(0).click();
    }

    public BufferedImage renderHud() {
        BufferedImage image = new BufferedImage(client.getWindow().getGuiScaledWidth(),
                client.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        Minecraft.GUI_LAYERS.render(new GuiGraphics(image, client.font), DeltaTracker.fixed(0F));
        return image;
    }

    public ServerPlayer join(String name) {
        ServerPlayer other = new ServerPlayer(server, level(), name);
        other.moveTo(2.5, 1, 0.5, 0F, 0F);
        server.getPlayerList().placeNewPlayer(other);
        return other;
    }

    /** Saves the player and the other living entities, logs out, loads them back and logs in again. */
    public void relog() {
        CompoundTag playerTag = player().saveWithoutId(new CompoundTag());
        List<Entity> saved = level().getEntities().stream()
                .filter(e -> e instanceof LivingEntity && !(e instanceof Player)).toList();
        List<CompoundTag> tags = saved.stream().map(e -> e.saveWithoutId(new CompoundTag())).toList();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.getPlayerList().remove(player());
        saved.forEach(Entity::discard);
        for (int i = 0; i < saved.size(); i++) {
            Entity copy = saved.get(i).getType().create(level());
            copy.load(tags.get(i));
            level().addFreshEntity(copy);
        }
        ServerPlayer player = new ServerPlayer(server, level(), "Dev");
        player.load(playerTag);
        player.setPermissionLevel(4);
        connect(player);
    }

    /** The player dies and respawns. */
    public void kill() {
        ServerPlayer player = player();
        player.hurt(player.damageSources().genericKill(), Float.MAX_VALUE);
        if (player.isDeadOrDying()) {
            respawn(false);
        }
    }

    /** Re-creates the player: after a death, or (keepAll) as when returning from the End. */
    public void respawn(boolean keepAll) {
        ServerPlayer fresh = server.getPlayerList().respawn(player(), keepAll);
        client.player = new LocalPlayer(client.level, fresh.getScoreboardName());
        Output.print("respawn " + fresh.getScoreboardName());
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.stop();
        Output.print("server stopped");
    }
}
