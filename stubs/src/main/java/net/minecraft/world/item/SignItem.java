// Stand-in for Minecraft's SignItem: a sign item that places its wall sign on the side of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class SignItem extends BlockItem {
    private final Block wallBlock;

    public SignItem(Block block, Block wallBlock, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
    }

    public Block getWallBlock() {
        return wallBlock;
    }
}
