// Stand-in for Minecraft's WallHangingSignBlock: a hanging sign, holding a hanging sign block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unused")
public class WallHangingSignBlock extends SignBlock {
    public WallHangingSignBlock(net.minecraft.world.level.block.state.properties.WoodType type, Properties properties) {
        super(type, properties);
    }

    @Override
    public net.minecraft.world.level.block.entity.BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new net.minecraft.world.level.block.entity.HangingSignBlockEntity(pos, state);
    }
}
