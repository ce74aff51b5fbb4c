/*
 * Defines a breedable penguin whose look, 0 or 1, is kept in synced entity data so the client can
 * draw it. A natural spawn rolls the look in finalizeSpawn, a bred chick copies one parent, and
 * the save data stores it across reloads. Each read and write of the look passes through floorMod
 * 2, which holds it to 0 or 1.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModItems;
import de.zalvilio.util.ModSounds;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A penguin that breeds and grows up like other animals and eats raw End fish. Variant 1 is the
 * rare "Linny" look; a penguin named Linny shows it too.
 */
public class PenguinEntity extends Animal {
    /**
     * Save-data key for the look.
     */
    private static final String VARIANT_KEY = "Variant";
    /**
     * 0 is the normal look, 1 is Linny. Synced so the renderer can pick the texture.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(PenguinEntity.class, EntityDataSerializers.INT);
    /**
     * One in a hundred natural penguins is a Linny.
     */
    private static final float LINNY_CHANCE = 0.01F;

    public PenguinEntity(EntityType<? extends PenguinEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 10 health is five hearts; speed 0.2 is the base that the goal speed factors below
        // multiply.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2);
    }

    /**
     * The plain animal rule: grass-like ground with enough light.
     */
    public static boolean checkPenguinSpawnRules(EntityType<PenguinEntity> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return Animal.checkAnimalSpawnRules(type, level, reason, pos, random);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: floating, then panic, breeding, tempting with raw End fish, following
        // a parent, then idle strolls and looks.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.5D));
        this.goalSelector.addGoal(2, new BreedGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new TemptGoal(this, 1.1D, this::isFood, false));
        this.goalSelector.addGoal(4, new FollowParentGoal(this, 1.1D));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts at the normal look; finalizeSpawn or saved data may change it.
        builder.define(VARIANT, 0);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        // nextFloat is in [0, 1), so a roll of 0.004 gives 1 and a roll of 0.5 gives 0.
        this.setVariant(this.random.nextFloat() < LINNY_CHANCE ? 1 : 0);
        return data;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Stored already reduced to 0 or 1 by getVariant.
        output.putInt(VARIANT_KEY, this.getVariant());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Without a saved look, the current value is kept rather than reset.
        this.setVariant(input.getIntOr(VARIANT_KEY, this.getVariant()));
    }

    /**
     * Always 0 or 1; 1 is the Linny look.
     */
    public int getVariant() {
        // floorMod keeps negatives in range too: 3 gives 1, -1 gives 1, 4 gives 0.
        return Math.floorMod(this.entityData.get(VARIANT), 2);
    }

    public void setVariant(int variant) {
        // Reduced before storing, so any int is accepted; setVariant(2) stores 0.
        this.entityData.set(VARIANT, Math.floorMod(variant, 2));
    }

    /**
     * Like the Schnuerschuh name of WarpedToadEntity: any case counts.
     */
    public boolean isLinnyNamed() {
        // hasCustomName is checked first, so getCustomName is only read when a name exists;
        // Locale.ROOT keeps the lower-casing free of the system language.
        return this.hasCustomName() && "linny".equals(this.getCustomName().getString().toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        // Used by the tempt goal and by the base breeding code: only raw End fish counts.
        return itemStack.is(ModItems.END_FISH_RAW);
    }

    /**
     * A chick takes the look of one of its parents.
     */
    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // The chick comes from the registered penguin type with the breeding reason.
        PenguinEntity child = ModEntities.PENGUIN.create(level, EntitySpawnReason.BREEDING);
        // When the other parent is not a penguin the chick keeps the default look 0; a null chick
        // is passed back as is.
        if (child != null && otherParent instanceof PenguinEntity other) {
            // A fair coin picks which parent's look the chick takes: two Linny parents always give
            // a Linny, two normal ones never do.
            child.setVariant(this.random.nextBoolean() ? this.getVariant() : other.getVariant());
        }
        return child;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ENTITY_PENGUIN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ENTITY_PENGUIN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ENTITY_PENGUIN_DEATH;
    }
}
