// Stand-in for Minecraft's Fox: only what the mod uses.
package net.minecraft.world.entity.animal.fox;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A fox: it keeps the players it trusts by UUID. */
public class Fox extends Animal {
    private final List<UUID> trustedIds = new ArrayList<>();

    public Fox(EntityType<? extends Fox> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.SAFE_FALL_DISTANCE, 5.0);
    }

    private void addTrustedEntity(LivingEntity entity) {
        UUID id = entity.getUUID();
        if (!trustedIds.contains(id)) trustedIds.add(id);
    }

    private boolean trusts(LivingEntity entity) {
        return trustedIds.contains(entity.getUUID());
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Always false, so foxes take no food; Minecraft uses its fox food tag.
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // No cub is ever made here; Minecraft creates one.
        return null;
    }
}
