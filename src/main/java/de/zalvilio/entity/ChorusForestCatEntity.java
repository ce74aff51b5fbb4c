/*
 * Makes a cat subclass whose only food is raw end fish and which never mates; construction goes
 * straight to Cat.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ChorusForestCatEntity extends Cat {

    public ChorusForestCatEntity(EntityType<? extends ChorusForestCatEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        // Only Raw End Fish
        return itemStack.is(ModItems.END_FISH_RAW);
    }

    /**
     * Returning false for every partner means canMate never allows breeding, whatever the other
     * animal is.
     */
    @Override
    public boolean canMate(Animal other) {
        return false; // No Mating
    }

}
