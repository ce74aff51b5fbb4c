// Stand-in for Minecraft's StairBlock: only what the mod uses: stairs on a base block state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unused")
public class StairBlock extends Block {
    public StairBlock(BlockState baseState, Properties properties) {
        super(properties);
        this.baseState = baseState;
    }

    private final BlockState baseState;
}
