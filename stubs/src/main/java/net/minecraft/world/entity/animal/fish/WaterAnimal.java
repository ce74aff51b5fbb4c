// Stand-in for Minecraft's WaterAnimal: only what the mod uses.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public abstract class WaterAnimal extends PathfinderMob {
    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    public static boolean checkSurfaceWaterAnimalSpawnRules(EntityType<? extends WaterAnimal> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Any fluid below and any non-air block above pass; Minecraft needs water there and a
        // height near sea level.
        return !level.getFluidState(pos.below()).isEmpty() && level.getBlockState(pos.above()).isAir() == false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }
}
