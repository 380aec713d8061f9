// Stand-in for Minecraft's Player: inventory (saved with the player), cooldowns, game-mode checks and dropping items.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(name);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source)
                || (isCreative() || isSpectator()) && !source.type().bypassesInvulnerability();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : super.getItemInHand(hand);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.items[inventory.selected] = stack;
        } else {
            super.setItemInHand(hand, stack);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        // Both flags are ignored and the stack spawns at the player with no throw motion, unlike
        // Minecraft's Player, which gives the dropped item a throw velocity.
        return stack.isEmpty() ? null : spawnAtLocation(stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Slots are saved as a compound keyed by slot number, not as Minecraft's list of stacks
        // each tagged with its slot.
        CompoundTag items = new CompoundTag();
        for (int slot = 0; slot < inventory.items.length; slot++) {
            if (!inventory.items[slot].isEmpty()) {
                items.put(String.valueOf(slot), inventory.items[slot].save());
            }
        }
        tag.put("Inventory", items);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        CompoundTag items = tag.getCompound("Inventory");
        for (String slot : items.getAllKeys()) {
            inventory.items[Integer.parseInt(slot)] = ItemStack.parse(items.getCompound(slot));
        }
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        // Only the post event is fired here, while NeoForge also fires PlayerTickEvent.Pre before
        // the player's tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
