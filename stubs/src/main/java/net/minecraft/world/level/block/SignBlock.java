// Stand-in for Minecraft's SignBlock: a sign: an entity block of its wood type, holding a sign block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unused")
public abstract class SignBlock extends Block implements EntityBlock {
    protected SignBlock(net.minecraft.world.level.block.state.properties.WoodType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    private final net.minecraft.world.level.block.state.properties.WoodType type;

    public net.minecraft.world.level.block.state.properties.WoodType type() {
        return type;
    }

    @Override
    public net.minecraft.world.level.block.entity.BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new net.minecraft.world.level.block.entity.SignBlockEntity(pos, state);
    }
}
