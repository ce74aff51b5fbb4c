// Stand-in for Minecraft's Slime: only what the mod uses.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class Slime extends Mob implements Enemy {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    public int getSize() {
        return size;
    }

    /**
     * Null here; the game's slime gives slime item particles.
     */
    protected ParticleOptions getParticleType() {
        return null;
    }
}
