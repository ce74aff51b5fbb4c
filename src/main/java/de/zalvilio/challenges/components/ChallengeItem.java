/*
 * Describes one required entry of a challenge: which item key counts, how many are needed and a
 * chance value. The stack, enchanted, book and potion factories fix the amount at 1 and the chance
 * at 0. build(ItemStack) ignores the stack's count.
 */
package de.zalvilio.challenges.components;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ChallengeItem(ChallengeItemKey key, int requiredAmount, float chance) {

    public static ChallengeItem build(ItemStack item){
        return new ChallengeItem(ChallengeItemKey.fromStack(item),1, 0f);
    }

    public static ChallengeItem buildEnchanted(Item item){
        return new ChallengeItem(ChallengeItemKey.enchanted(item), 1, 0f);
    }

    public static ChallengeItem buildEnchantedBook(Identifier enchantmentId){
        return new ChallengeItem(ChallengeItemKey.enchantedBook(enchantmentId), 1, 0f);
    }

    public static ChallengeItem buildPotion(Item item, Identifier potionId){
        return new ChallengeItem(ChallengeItemKey.potion(item,potionId),1, 0f);
    }

    /**
     * This is the only factory that takes an amount. It builds a plain key with no potion, no
     * enchantment and the enchanted flag off, and sets the chance to 100.
     */
    public static ChallengeItem build(Identifier itemId, int amount){
        return new ChallengeItem(new ChallengeItemKey(itemId,null,null,false), amount, 100f);
    }

}
