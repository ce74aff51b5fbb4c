// Stand-in for Minecraft's Frog: only what the mod uses.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Frog extends Animal {
    private Holder<FrogVariant> variant;

    public Frog(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MOVEMENT_SPEED, 1.0).add(Attributes.MAX_HEALTH, 10.0).add(Attributes.ATTACK_DAMAGE, 10.0).add(Attributes.STEP_HEIGHT, 1.0);
    }

    public static boolean checkFrogSpawnRules(EntityType<? extends Animal> type, net.minecraft.world.level.LevelAccessor level, net.minecraft.world.entity.EntitySpawnReason reason, net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random) {
        return Animal.checkAnimalSpawnRules(type, level, reason, pos, random);
    }

    private net.minecraft.world.entity.Entity tongueTarget;

    /**
     * Nothing here sets the target, so this is always empty; in the game it names the entity a
     * frog is eating.
     */
    public java.util.Optional<net.minecraft.world.entity.Entity> getTongueTarget() {
        return java.util.Optional.ofNullable(tongueTarget);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T> void applyImplicitComponent(net.minecraft.core.component.DataComponentType<T> type, T value) {
        if (type == net.minecraft.core.component.DataComponents.FROG_VARIANT) {
            setVariant((Holder<FrogVariant>) value);
        }
    }

    public Holder<FrogVariant> getVariant() {
        return variant;
    }

    public void setVariant(Holder<FrogVariant> variant) {
        this.variant = variant;
    }

    /**
     * Nothing is food here; the game's frogs take slime balls.
     */
    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }
}
