// Stand-in for Minecraft's CaveVines: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Cave vines that may bear glow berries. */
public interface CaveVines {
    static boolean hasGlowBerries(BlockState state) {
        return false;
    }

    static InteractionResult use(Entity entity, BlockState state, Level level, BlockPos pos) {
        return InteractionResult.PASS;
    }
}
