// Stand-in for Minecraft's ItemStack: an item, a count, data components and enchantments.
package net.minecraft.world.item;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    /**
     * Enchantments sit in their own map here, so save and isSameItemSameComponents ignore them,
     * unlike Minecraft, where they are a data component.
     */
    private final Map<Holder<Enchantment>, Integer> enchantments = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        // An empty stack gives null here, unlike Minecraft, which gives the air item.
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copy();
        part.setCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        // Copying an empty stack gives a new stack here rather than EMPTY, unlike Minecraft.
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    /** For saving with the player: the item id, the count and each data component through its codec. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Components are written as JSON strings inside the tag, unlike Minecraft, which encodes
        // the whole stack to NBT through a codec.
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag saved = new CompoundTag();
        components.forEach((type, value) -> saved.putString(
                BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), encode(type, value)));
        tag.put("components", saved);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> String encode(DataComponentType<T> type, Object value) {
        return type.codec().encodeStart(JsonOps.INSTANCE, (T) value).getOrThrow().toString();
    }

    public static ItemStack parse(CompoundTag tag) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))),
                tag.getInt("count"));
        CompoundTag saved = tag.getCompound("components");
        for (String key : saved.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            stack.components.put(type, type.codec().parse(JsonOps.INSTANCE,
                    JsonParser.parseString(saved.getString(key))).getOrThrow());
        }
        return stack;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item + (components.isEmpty() ? "" : " " + components.values());
    }
}
