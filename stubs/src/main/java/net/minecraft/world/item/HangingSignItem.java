// Stand-in for Minecraft's HangingSignItem: a hanging sign item that places its wall hanging sign on the side of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class HangingSignItem extends BlockItem {
    private final Block wallBlock;

    public HangingSignItem(Block block, Block wallBlock, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
    }

    public Block getWallBlock() {
        return wallBlock;
    }
}
