package de.zalvilio.block;

import de.zalvilio.entity.OverhauledEndermanEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Glowing glass-like crystal, tinted by position on the client. Breaking it alerts the crystal
 * endermen nearby, as breaking an umbrella tree cluster alerts the umbrella endermen.
 */
public class AuroraCrystalBlock extends TransparentBlock {
    public AuroraCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (level instanceof ServerLevel serverLevel) {
            OverhauledEndermanEntity.alertCrystalEndermen(serverLevel, pos, player);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
