/*
 * A schooling fish with two synched values, a variant and a size. Both are written to and read
 * from world saves and bucket tags. finalizeSpawn rolls the variant unless the fish came out of a
 * bucket, and the bucket load restores what saveToBucketTag wrote. Each path that changes the data
 * calls refreshDimensions afterwards. Variant reads pass through floorMod, and scale loads are
 * floored at 0, so stored values from either source are forced into range before use.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.fish.AbstractSchoolingFish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Schooling End fish with eight looks and a random size, both kept through the bucket, as in
 * CubozoaEntity.
 */
public class EndFishEntity extends AbstractSchoolingFish {
    /**
     * This is the modulus behind every variant fold and the bound of the random roll.
     */
    public static final int VARIANT_COUNT = 8;
    /**
     * Always 0 to 7. Every read and write folds it through floorMod(..., 8).
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(EndFishEntity.class, EntityDataSerializers.INT);
    /**
     * Rolled from 0 to 15 at construction. Only the lower bound is clamped when loading.
     */
    private static final EntityDataAccessor<Integer> SCALE = SynchedEntityData.defineId(EndFishEntity.class, EntityDataSerializers.INT);

    public EndFishEntity(EntityType<? extends EndFishEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * This starts from living-entity attributes rather than mob attributes, and sets only health,
     * follow range and speed.
     */
    public static AttributeSupplier.@NotNull Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.MAX_HEALTH, 2.0).add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.MOVEMENT_SPEED, 0.5);
    }

    /**
     * A fresh fish rolls its look; one released from a bucket keeps the look the bucket carried.
     */
    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnType, @Nullable SpawnGroupData spawnGroupData) {
        // Runs the parent first, then picks the look. A bucket spawn skips the roll, because
        // loadFromBucketTag has already set it.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        if (spawnType != EntitySpawnReason.BUCKET) {
            this.entityData.set(VARIANT, this.random.nextInt(VARIANT_COUNT));
        }
        this.refreshDimensions();
        return data;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
        // The scale is rolled when the synched data is defined during construction. Loading a save
        // or a bucket then overwrites it, so only new fish keep the roll.
        builder.define(SCALE, this.random.nextInt(16));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // getVariant folds the stored value, so the save always holds 0 to 7.
        output.putInt("Variant", getVariant());
        output.putInt("Scale", this.entityData.get(SCALE));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key falls back to the current value. floorMod maps a stored -1 to 7 and a 9 to
        // 1.
        this.entityData.set(VARIANT, Math.floorMod(input.getIntOr("Variant", getVariant()), VARIANT_COUNT));
        // A negative stored scale such as -3 becomes 0, which gives the smallest visual size of
        // 0.75.
        this.entityData.set(SCALE, Math.max(0, input.getIntOr("Scale", this.entityData.get(SCALE))));
    }

    @Override
    public @NotNull ItemStack getBucketItemStack() {
        return new ItemStack(ModItems.BUCKET_END_FISH);
    }

    public int getVariant() {
        // The stored value is folded again on read, so callers always get 0 to 7 whatever was set.
        return Math.floorMod(this.entityData.get(VARIANT), VARIANT_COUNT);
    }

    public float getVisualScale() {
        // A scale of 0 gives 0.75, and 15 gives 15/32 + 0.75 = 1.21875.
        return this.entityData.get(SCALE) / 32.0F + 0.75F;
    }

    @Override
    public void saveToBucketTag(ItemStack itemStack) {
        super.saveToBucketTag(itemStack);
        // Variant and scale travel in the bucket so a released fish keeps its look.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, itemStack, tag -> {
            tag.putInt("Variant", getVariant());
            tag.putInt("Scale", this.entityData.get(SCALE));
        });
    }

    @Override
    public void loadFromBucketTag(CompoundTag tag) {
        super.loadFromBucketTag(tag);
        // Each key is applied only when it is present, so a tag without it keeps the values the
        // fish already rolled; if the value cannot be read as an int, it also falls back to the
        // current one.
        if (tag.contains("Variant")) {
            this.entityData.set(VARIANT, Math.floorMod(tag.getInt("Variant").orElse(getVariant()), VARIANT_COUNT));
        }
        if (tag.contains("Scale")) {
            this.entityData.set(SCALE, Math.max(0, tag.getInt("Scale").orElse(this.entityData.get(SCALE))));
        }
        // The dimensions are recomputed after the bucket data lands, since the scale may just have
        // changed.
        this.refreshDimensions();
    }

    @Override
    protected @NotNull SoundEvent getFlopSound() {
        // Reuses the vanilla salmon flop sound for when the fish is out of water.
        return SoundEvents.SALMON_FLOP;
    }
}
