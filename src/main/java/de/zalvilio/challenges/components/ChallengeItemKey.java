/*
 * Identifies an item for challenge matching by its registry id, plus an optional potion, an
 * optional stored enchantment and an enchanted flag. Keys come either from a real ItemStack
 * through fromStack or from the enchanted, enchantedBook and potion factories used to define
 * challenges. Two keys match only when all four fields are equal. equals and hashCode cover the
 * same fields, so keys work as HashMap keys in the stored progress.
 */
package de.zalvilio.challenges.components;

import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.jetbrains.annotations.Nullable;

public final class ChallengeItemKey {

    private final Identifier itemId;


    @Nullable
    private final Identifier potionId;


    @Nullable
    private final Identifier enchantmentId;

    /**
     * The flag is compared exactly, so an enchanted diamond sword and a plain one are different
     * keys.
     */
    private final boolean enchanted;

    public ChallengeItemKey(
            Identifier itemId,
            @Nullable Identifier potionId,
            @Nullable Identifier enchantmentId,
            boolean enchanted
    ) {
        this.itemId = Objects.requireNonNull(itemId);
        this.potionId = potionId;
        this.enchantmentId = enchantmentId;
        this.enchanted = enchanted;
    }

    /**
     * This shorthand leaves the enchantment id null.
     */
    public ChallengeItemKey(
            Identifier itemId,
            @Nullable Identifier potionId,
            boolean enchanted
    ) {
        this(itemId, potionId, null, enchanted);
    }

    /**
     * An enchanted book keys by its stored enchantment, so it equals the enchantedBook(id) key.
     */
    public static ChallengeItemKey fromStack(ItemStack stack) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());

        Identifier potionId = null;
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        if (potion != null && potion.potion().isPresent()) {
            potionId = BuiltInRegistries.POTION.getKey(potion.potion().get().value());
        }

        boolean enchanted = false;
        ItemEnchantments ench = stack.get(DataComponents.ENCHANTMENTS);
        ItemEnchantments stored = stack.get(DataComponents.STORED_ENCHANTMENTS);

        // Either component sets the flag, so an enchanted book (stored enchantments) and an
        // enchanted tool (normal enchantments) are both marked enchanted.
        if ((ench != null && !ench.isEmpty()) || (stored != null && !stored.isEmpty())) {
            enchanted = true;
        }

        Identifier enchantmentId = null;
        // Only stored enchantments set an id, and only the first one in the set's iteration order.
        // A book with two stored enchantments therefore matches just one enchantedBook key.
        // Enchantments applied directly to a tool never set an id, so an enchanted sword yields
        // (sword, null, null, true), which equals enchanted(sword).
        if (stored != null && !stored.isEmpty()) {
            // If the enchantment holder has no resource key, the id stays null.
            enchantmentId = stored.keySet().iterator().next().unwrapKey().map(ResourceKey::identifier).orElse(null);
        }

        return new ChallengeItemKey(itemId, potionId, enchantmentId, enchanted);
    }

    public static ChallengeItemKey enchanted(Item item) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
        return new ChallengeItemKey(itemId, null, (Identifier) null, true);
    }

    public static ChallengeItemKey enchantedBook(Identifier enchantmentId) {
        return new ChallengeItemKey(
                BuiltInRegistries.ITEM.getKey(Items.ENCHANTED_BOOK),
                null,
                enchantmentId,
                true
        );
    }

    /**
     * Potion keys carry no enchantment and have the flag off. They match only stacks whose potion
     * contents name this potion and that have no enchantments.
     */
    public static ChallengeItemKey potion(Item item, Identifier potionId) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
        return new ChallengeItemKey(itemId, potionId, null, false);
    }

    public Identifier itemId() { return itemId; }

    @Nullable
    public Identifier potionId() { return potionId; }

    @Nullable
    public Identifier enchantmentId() { return enchantmentId; }

    public boolean enchanted() { return enchanted; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChallengeItemKey other)) return false;
        return enchanted == other.enchanted
                && Objects.equals(itemId, other.itemId)
                && Objects.equals(potionId, other.potionId)
                && Objects.equals(enchantmentId, other.enchantmentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId, potionId, enchantmentId, enchanted);
    }

    @Override
    public String toString() {
        return "ChallengeItemKey{" +
                "itemId=" + itemId +
                ", potionId=" + potionId +
                ", enchantmentId=" + enchantmentId +
                ", enchanted=" + enchanted +
                '}';
    }
}
