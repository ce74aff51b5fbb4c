// Stand-in for Minecraft's AbstractSchoolingFish: only what the mod uses.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractSchoolingFish extends AbstractFish {
    /**
     * leader and schoolSize are never used here; Minecraft's fish follow a leader with them.
     */
    private AbstractSchoolingFish leader;
    private int schoolSize = 1;

    protected AbstractSchoolingFish(EntityType<? extends AbstractSchoolingFish> type, Level level) {
        super(type, level);
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return getMaxSchoolSize();
    }

    public int getMaxSchoolSize() {
        return super.getMaxSpawnClusterSize();
    }
}
