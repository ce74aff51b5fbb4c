// Stand-in for Minecraft's CeilingHangingSignBlock: a hanging sign, holding a hanging sign block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unused")
public class CeilingHangingSignBlock extends SignBlock {
    public CeilingHangingSignBlock(net.minecraft.world.level.block.state.properties.WoodType type, Properties properties) {
        super(type, properties);
    }

    @Override
    public net.minecraft.world.level.block.entity.BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new net.minecraft.world.level.block.entity.HangingSignBlockEntity(pos, state);
    }
}
