/*
 * A Turtle subclass that never breeds: canMate always returns false and getBreedOffspring returns
 * null, while every other behaviour comes from Turtle unchanged.
 */
package de.zalvilio.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class WarpedTurtleEntity extends Turtle {
    public WarpedTurtleEntity(EntityType<? extends WarpedTurtleEntity> entityType, Level level) {
        super(entityType, level);
    }

    public boolean canMate(Animal other) {
        return false;
    }

    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }
}
