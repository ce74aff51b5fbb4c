package de.zalvilio.entity;

import de.zalvilio.util.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Parrot variant that accepts only blossom berries as food. Because canMate always returns false,
 * two of these never pair up, even when both have been fed.
 */
public class BlossomingSpiresParrotEntity extends Parrot {

    public BlossomingSpiresParrotEntity(EntityType<? extends BlossomingSpiresParrotEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Checks if an item stack is food for this entity.
     * Blossoming Spires' parrots are fed with blossom berry.
     *
     * @param itemStack The item stack to check.
     * @return {@code true} if the item stack is edible; {@code false} otherwise.
     */
    @Override
    public boolean isFood(ItemStack itemStack) {
        return itemStack.is(ModItems.BLOSSOM_BERRY);
    }

    /**
     * Determines if the entity can breed with another animal.
     * Blossoming Spires' parrots cannot breed.
     *
     * @param other The other animal that this entity is being compared to.
     * @return {@code false}, as Blossoming Spires' parrots cannot breed.
     */
    @Override
    public boolean canMate(Animal other) {
        return false;
    }
}
