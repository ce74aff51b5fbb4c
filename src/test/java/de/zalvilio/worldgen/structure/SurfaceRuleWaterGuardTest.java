package de.zalvilio.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.junit.jupiter.api.Test;

/** A surface rule places water only where the terrain of the chunk being built can hold it. */
class SurfaceRuleWaterGuardTest {
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();

    @Test
    void waterStaysInABasinAndIsDroppedOverTheVoid() {
        // Ground up to y 59 and a ring of bank blocks at y 60, two blocks around (8, 60, 8).
        ServerLevel basin = StructureTestLevels.ground(Blocks.END_STONE, 0, 0, 15, 15, 50, 59);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) == 2) {
                    basin.setBlock(new BlockPos(8 + dx, 60, 8 + dz), Blocks.END_STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        SurfaceRules.SurfaceRule water = new SurfaceRules.StateRule(WATER);

        new SurfaceRules.Context(basin.getChunk(0, 0));
        assertEquals(WATER, water.tryApply(8, 60, 8));

        new SurfaceRules.Context(new ServerLevel().getChunk(0, 0));
        assertNull(water.tryApply(8, 60, 8));
    }
}
