// Stand-in for Minecraft's AgeableMob: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Age below 0 is a baby; a baby grows up when its age reaches 0. */
public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void ageUp(int seconds) {
        if (age < 0) setAge(Math.min(0, age + seconds * 20));
    }

    @Override
    public boolean isBaby() {
        return age < 0;
    }

    public boolean canBreed() {
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (age < 0) age++; else if (age > 0) age--;
    }
}
