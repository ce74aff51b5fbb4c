// Stand-in for Minecraft's ItemStack: only what the mod uses.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

/**
 * Components sit in a plain map copied from the item, not as a patch over the item's defaults as
 * in the game, and both codecs carry only the item and the count, never the components.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** The item's id and the count, as a map. */
    public static final Codec<ItemStack> CODEC = Codec.of(
            stack -> Map.of("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())), "count", stack.getCount()),
            data -> {
                Map<?, ?> map = (Map<?, ?>) data;
                Identifier id = Identifier.parse((String) map.get("id"));
                return new ItemStack(BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR), ((Number) map.get("count")).intValue());
            });

    /** The item by its id, then the count; an empty stack is a count of 0 alone. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                // An empty stack is written as count 0, which the game's STREAM_CODEC refuses with
                // an error; in the game only OPTIONAL_STREAM_CODEC accepts it.
                buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
                if (!stack.isEmpty()) buf.writeIdentifier(BuiltInRegistries.ITEM.getKey(stack.item));
            },
            buf -> {
                int count = buf.readVarInt();
                if (count <= 0) return EMPTY;
                Identifier id = buf.readIdentifier();
                return new ItemStack(BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR), count);
            });

    /** STREAM_CODEC already carries an empty stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = STREAM_CODEC;

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components());
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        this.count += amount;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        if (value == null) components.remove(type); else components.put(type, value);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public java.util.Optional<net.minecraft.world.inventory.tooltip.TooltipComponent> getTooltipImage() {
        // Always empty, even for items that supply a tooltip image in the game.
        return java.util.Optional.empty();
    }

    /** Adds the enchantment at the level to the stack's enchantments; an enchanted book stores it. */
    public void enchant(net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment, int level) {
        DataComponentType<net.minecraft.world.item.enchantment.ItemEnchantments> type =
                is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
        Map<net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment>, Integer> levels =
                new HashMap<>(getOrDefault(type, net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY).levels());
        // Overwrites any earlier level, whereas the game keeps the higher of the old and new
        // levels and caps it at 255.
        levels.put(enchantment, level);
        set(type, new net.minecraft.world.item.enchantment.ItemEnchantments(levels));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    /** The item's translated name. */
    /** The custom name, else the item name (an explorer map's names its structure), else the item's own. */
    public net.minecraft.network.chat.Component getHoverName() {
        net.minecraft.network.chat.Component name = get(DataComponents.CUSTOM_NAME);
        if (name == null) name = get(DataComponents.ITEM_NAME);
        return name != null ? name : net.minecraft.network.chat.Component.translatable(getItem().getDescriptionId());
    }

    /** Same item and components, whatever the counts. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.getCount() == b.getCount() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
