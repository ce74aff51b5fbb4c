// Stand-in for Minecraft's ToolMaterial: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed,
        float attackDamageBonus, int enchantmentValue, TagKey<Item> repairItems) {
    /**
     * The repair tag is null, unlike the game's netherite tool materials tag.
     */
    public static final ToolMaterial NETHERITE = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2031, 9.0F, 4.0F, 15, null);
}
