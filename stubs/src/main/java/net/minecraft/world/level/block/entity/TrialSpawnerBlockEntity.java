// Stand-in for Minecraft's TrialSpawnerBlockEntity: holds the block's trial spawner.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.block.state.BlockState;

public class TrialSpawnerBlockEntity extends BlockEntity {
    private final TrialSpawner trialSpawner = new TrialSpawner();

    public TrialSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    public TrialSpawner getTrialSpawner() {
        return trialSpawner;
    }

    /** Tells clients the block entity changed. */
    public void markUpdated() {
    }
}
