// Part of the stand-in host (not a stand-in for any library): one game: the server, its level, the player "Dev" and the client.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Game {
    public static final double BASE_FOV = 70.0;
    /** The one biome of the stand-in level, and its tag. */
    private static final List<String> BIOME = List.of("minecraft:forest", "#minecraft:is_forest");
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
        // The client player copies the server player's position, rotation, health and game mode
        // after each server tick, so client code sees this tick's state.
        client.player.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        client.player.setHealth(player.getHealth());
        client.player.setGameMode(player.gameMode());
        client.level.setGameTime(server.overworld().getGameTime());
        client.particleEngine.tick();
        Network.deliverToClient();
        client.particleEngine.printBatch();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        client.particleEngine.printBatch();
        // One frame at partial tick 0 per tick, whereas the real client draws frames at its own
        // rate between ticks.
        frame(0.0);
    }

    /** One frame drawn at the partial tick between the last tick and the next: the viewport events the camera reads. */
    public void frame(double partialTick) {
        lastFov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(partialTick, BASE_FOV));
        lastAngles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(partialTick,
                client.player.getYRot(), client.player.getXRot(), 0F));
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    /** Prints and returns the camera of the last frame as the viewport events left it: fov, yaw, pitch, roll. */
    public double[] camera() {
        // Needs a prior tick or frame, since only frame sets both events.
        double[] camera = {lastFov.getFOV(), lastAngles.getYaw(), lastAngles.getPitch(), lastAngles.getRoll()};
        Output.print(String.format("camera fov %.2f yaw %.2f pitch %.2f roll %.2f", camera[0], camera[1], camera[2],
                camera[3]));
        return camera;
    }

    public void command(String command) {
        server.getCommands().performPrefixedCommand(CommandSourceStack.of(player()), command);
    }

    public void consoleCommand(String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    public void commandAs(String name, String command) {
        server.getCommands().performPrefixedCommand(CommandSourceStack.of(server.getPlayerList().getPlayerByName(name)),
                command);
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

    /** The nearest living entity of a type (e.g. killer_bee), or the player by that name. */
    private LivingEntity nearest(String target) {
        ServerPlayer player = player();
        // Players match by name ignoring case, other living entities by registry path in any
        // namespace; the acting player is never picked.
        return level().getEntities().stream()
                .filter(e -> e instanceof LivingEntity && e != player && (e instanceof Player p
                        ? p.getScoreboardName().equalsIgnoreCase(target)
                        : BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals(target)))
                .map(e -> (LivingEntity) e).min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
    }

    /** Uses the held item on the nearest living entity of a type or on a player by name. */
    public void useOn(String target) {
        ServerPlayer player = player();
        LivingEntity entity = nearest(target);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (entity == null || stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            Output.print("use: nothing happens");
            return;
        }
        Output.print("use on " + entity + ": "
                + stack.getItem().interactLivingEntity(stack, player, entity, InteractionHand.MAIN_HAND));
    }

    /** The player hits the nearest living entity of a type, or a player by name, with the held item. */
    public void attack(String target, float damage) {
        LivingEntity entity = nearest(target);
        if (entity == null) {
            Output.print("attack: nothing to hit");
            return;
        }
        Output.print("attack " + entity + ": " + entity.hurt(player().damageSources().playerAttack(player()), damage));
    }

    public void enchant(String enchantment, int level) {
        ItemStack stack = player().getItemInHand(InteractionHand.MAIN_HAND);
        stack.enchant(server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(
                ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(enchantment))), level);
        Output.print("enchanted " + stack + " with " + enchantment + " " + level);
    }

    /** Prints the held item's tooltip as the game builds it: its name, then the lines its item adds. */
    public void tooltip() {
        ItemStack stack = player().getItemInHand(InteractionHand.MAIN_HAND);
        List<Component> lines = new ArrayList<>(List.of(Component.translatable(stack.getItem().getDescriptionId())));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        lines.forEach(line -> Output.print("tooltip " + line.getString()));
    }

    /** Prints each creative tab's title and the items its display generator builds, as the creative screen does. */
    public void tabs() {
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            Output.print("tab " + tab.getDisplayName().getString() + ": "
                    + tab.buildContents().stream().map(stack -> stack.getItem().toString()).toList());
        }
    }

    /** The client draws each entity that has a renderer once; prints its texture and the posed model parts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render() {
        for (Entity entity : level().getEntities()) {
            EntityRenderer renderer = client.entityRenderers.get(entity.getType());
            if (renderer != null) {
                renderer.render(entity, 0F, new PoseStack(), (x, y, z) -> null);
                Output.print("render " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + "#" + entity.getId()
                        + " texture " + renderer.getTextureLocation(entity));
                EntityRenderers.bakedModels(entity.getType()).forEach(root -> printParts(root.children));
            }
        }
    }

    private static void printParts(Map<String, ModelPart> parts) {
        parts.forEach((name, part) -> {
            Output.print(String.format("  %s %.2f %.2f %.2f", name, part.xRot, part.yRot, part.zRot));
            printParts(part.children);
        });
    }

    /**
     * Generates chunk (cx, cz) as world generation does for the data's {@code neoforge:add_features} biome modifiers
     * that reach the level's biome: each placed feature's placement runs from the chunk's corner through the
     * registered placement-modifier types, and its {@code minecraft:simple_block} feature is placed at each position.
     */
    public void generate(int cx, int cz) {
        Map<ResourceLocation, JsonObject> placed = Data.read("worldgen/placed_feature");
        Map<ResourceLocation, JsonObject> configured = Data.read("worldgen/configured_feature");
        PlacementContext context = new PlacementContext(level());
        // Only neoforge:add_features modifiers whose biomes, a string or array, name
        // minecraft:forest or #minecraft:is_forest run; a tag counts only as that literal string.
        for (JsonObject modifier : Data.read("neoforge/biome_modifier").values()) {
            if (!modifier.get("type").getAsString().equals("neoforge:add_features")
                    || ids(modifier.get("biomes")).stream().noneMatch(BIOME::contains)) {
                continue;
            }
            for (String id : ids(modifier.get("features"))) {
                JsonObject feature = placed.get(ResourceLocation.parse(id));
                // Placement starts at the chunk's corner at y 0, and each modifier flatMaps the
                // positions so far, so a modifier giving three positions before one giving one
                // each leaves three.
                Stream<BlockPos> positions = Stream.of(new BlockPos(cx * 16, 0, cz * 16));
                for (JsonElement entry : feature.getAsJsonArray("placement")) {
                    PlacementModifier placement = BuiltInRegistries.PLACEMENT_MODIFIER_TYPE
                            .get(ResourceLocation.parse(entry.getAsJsonObject().get("type").getAsString()))
                            .codec().codec().parse(JsonOps.INSTANCE, entry).getOrThrow();
                    positions = positions.flatMap(pos -> placement.getPositions(context, level().getRandom(), pos));
                }
                JsonObject config = configured.get(ResourceLocation.parse(feature.get("feature").getAsString()));
                // Only simple_block features are placed, as the named block's default state; any
                // other type throws.
                if (!config.get("type").getAsString().equals("minecraft:simple_block")) {
                    throw new IllegalStateException("Unsupported feature type " + config.get("type"));
                }
                BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(config.getAsJsonObject("config")
                        .getAsJsonObject("to_place").getAsJsonObject("state").get("Name").getAsString())).defaultBlockState();
                positions.forEach(pos -> {
                    level().setBlock(pos, state);
                    Output.print("feature " + id + " at " + pos);
                });
            }
        }
    }

    private static List<String> ids(JsonElement element) {
        return element.isJsonArray() ? element.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()
                : List.of(element.getAsString());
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
            // Items fill the 3x3 grid row by row from the top left; missing slots stay empty and
            // items past the ninth are dropped.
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
        // Clicks only the first registered key mapping; with none registered this throws.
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
        // Players are excluded: the player is saved on its own, and other joined players stay in
        // place.
        List<Entity> saved = level().getEntities().stream()
                .filter(e -> e instanceof LivingEntity && !(e instanceof Player)).toList();
        List<CompoundTag> tags = saved.stream().map(e -> e.saveWithoutId(new CompoundTag())).toList();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.getPlayerList().remove(player());
        saved.forEach(Entity::discard);
        // Each copy is created from its saved type and loaded from the tag at the same index.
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
        // Respawns only if the hit left the player dead or dying.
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
