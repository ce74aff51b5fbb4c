/*
 * Implements a schooling fish with two synced values, a variant (0 or 1) and a scale index, that
 * drive its size, bucket data and advancement triggers. finalizeSpawn picks the variant from the
 * biome with the same sulfur test the spawn rule uses. Both values are saved with the entity and
 * copied into and back out of a bucket, with the variant wrapped into 0..1 and the scale floored
 * at 0 on each read. Touching a player on the server stings for half a point, at most once per
 * cooldown, and may poison them.
 */
package de.zalvilio.entity;

import de.zalvilio.advancement.DeadlineAdvancementTriggers;
import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.fish.AbstractSchoolingFish;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Schooling cubozoa fish variant
 */
public class CubozoaEntity extends AbstractSchoolingFish {

    /**
     * Wait after a landed sting before the next one; 60 ticks is three seconds at 20 ticks per
     * second.
     */
    private static final int STING_COOLDOWN_TICKS = 60;
    /**
     * Default-namespace key for the sulfur caves biome, compared with == against the key found at
     * a position.
     */
    private static final ResourceKey<Biome> SULFUR_CAVES = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("sulfur_caves"));
    /**
     * Synced variant, 1 for the sulfur form and 0 otherwise; reads wrap it with floorMod 2, so any
     * stored integer maps to one of the two.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(CubozoaEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> SCALE = SynchedEntityData.defineId(CubozoaEntity.class, EntityDataSerializers.INT);
    private int nextStingTick;

    public CubozoaEntity(EntityType<CubozoaEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static boolean checkCubozoaSpawnRules(EntityType<CubozoaEntity> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        ResourceKey<Biome> biomeKey = level.getBiome(pos).unwrapKey().orElse(null);
        // In a sulfur biome the fish needs water fluid at the spot and below it plus a water block
        // above, a three-high column; other biomes, and an unregistered one with a null key, use
        // the vanilla surface water-animal rule.
        if (isSulfurVariantBiome(biomeKey)) {
            return level.getFluidState(pos).is(FluidTags.WATER) &&
                level.getFluidState(pos.below()).is(FluidTags.WATER) &&
                level.getBlockState(pos.above()).is(Blocks.WATER);
        }

        return WaterAnimal.checkSurfaceWaterAnimalSpawnRules(type, level, reason, pos, random);
    }

    public static boolean checkSulfurCubozoaSpawnRules(EntityType<CubozoaEntity> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return GlowSquid.checkGlowSquidSpawnRules(type, level, reason, pos, random);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnType, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);

        // Sulfur biomes set variant 1 and the two megalake biomes set 0; any other biome keeps the
        // stored variant, which defineSynchedData starts at 0, while the scale index drawn there
        // from 0 to 15 is left as is.
        ResourceKey<Biome> biomeKey = level.getBiome(blockPosition()).unwrapKey().orElse(null);
        if (isSulfurVariantBiome(biomeKey)) {
            this.entityData.set(VARIANT, 1);
        } else if (biomeKey == ModBiomes.MEGALAKE || biomeKey == ModBiomes.MEGALAKE_GROVE) {
            this.entityData.set(VARIANT, 0);
        }
        this.refreshDimensions();
        return data;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
        builder.define(SCALE, this.random.nextInt(16));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Variant", getVariant());
        output.putInt("Scale", this.entityData.get(SCALE));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key keeps the current value; a stored variant is wrapped with floorMod, so -1
        // becomes 1 and 2 becomes 0.
        this.entityData.set(VARIANT, Math.floorMod(input.getIntOr("Variant", getVariant()), 2));
        // Scale only gets a floor of 0, so a stored -3 loads as 0.
        this.entityData.set(SCALE, Math.max(0, input.getIntOr("Scale", this.entityData.get(SCALE))));
    }

    @Override
    public @NotNull ItemStack getBucketItemStack() {
        return new ItemStack(ModItems.BUCKET_CUBOZOA);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The held item is checked before super runs, because a successful capture swaps the water
        // bucket for the filled one.
        boolean capturingWithBucket = player.getItemInHand(hand).is(Items.WATER_BUCKET);
        InteractionResult result = super.mobInteract(player, hand);
        // Triggers fire only on the server, for a server player who held a water bucket and whose
        // interaction consumed the action; the second passes the variant as "0" or "1".
        if (capturingWithBucket && result.consumesAction() && !this.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
            DeadlineAdvancementTriggers.triggerEvent(serverPlayer, "tactical_fishing");
            DeadlineAdvancementTriggers.triggerEvent(serverPlayer, "cubozoa_bucketed", Integer.toString(getVariant()));
        }
        return result;
    }

    public static AttributeSupplier.@NotNull Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.MAX_HEALTH, 2.0).add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.MOVEMENT_SPEED, 0.5);
    }

    public int getVariant() {
        return Math.floorMod(this.entityData.get(VARIANT), 2);
    }

    public float getVisualScale() {
        // Maps the scale index linearly: index 0 gives 0.75, 8 gives 1.0 and 15 gives 1.21875.
        return this.entityData.get(SCALE) / 32.0F + 0.75F;
    }

    private static boolean isSulfurVariantBiome(@Nullable ResourceKey<Biome> biomeKey) {
        // Matches the sulfur caves key, or any key whose path contains sulphur_springs in any
        // namespace; a null key never matches.
        return biomeKey == SULFUR_CAVES || (biomeKey != null && biomeKey.identifier().getPath().contains("sulphur_springs"));
    }

    @Override
    public void saveToBucketTag(ItemStack itemStack) {
        super.saveToBucketTag(itemStack);
        // Variant and scale are written after the superclass's own bucket data, so
        // loadFromBucketTag can restore them on release.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, itemStack, tag -> {
            tag.putInt("Variant", getVariant());
            tag.putInt("Scale", this.entityData.get(SCALE));
        });
    }

    @Override
    public void loadFromBucketTag(CompoundTag tag) {
        super.loadFromBucketTag(tag);
        // Each key is applied only when present, with the same wrapping and flooring as a save
        // load; otherwise current values stay.
        if (tag.contains("Variant")) {
            this.entityData.set(VARIANT, Math.floorMod(tag.getInt("Variant").orElse(getVariant()), 2));
        }
        if (tag.contains("Scale")) {
            this.entityData.set(SCALE, Math.max(0, tag.getInt("Scale").orElse(this.entityData.get(SCALE))));
        }
        this.refreshDimensions();
    }

    protected float getStandingEyeHeight(Pose pose, EntityDimensions dimensions) {
        return dimensions.height() * 0.5F;
    }

    @Override
    protected @NotNull SoundEvent getFlopSound() {
        return SoundEvents.SALMON_FLOP;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean causedByPlayer) {
        // Drops 0, 1 or 2 gelatine with equal chance; a roll of 0 spawns nothing.
        int count = this.random.nextInt(3);
        if (count > 0) {
            this.spawnAtLocation(level, new ItemStack(ModItems.GELATINE, count));
        }
    }

    @Override
    public void playerTouch(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            // A sting needs the cooldown to have passed and the half-point hurt to succeed; a
            // refused hurt sets no cooldown and sends no trigger, sound or poison.
            if (this.tickCount >= this.nextStingTick && serverPlayer.hurtServer(serverPlayer.level(), player.damageSources().mobAttack(this), 0.5F)) {
                this.nextStingTick = this.tickCount + STING_COOLDOWN_TICKS;
                DeadlineAdvancementTriggers.triggerEvent(serverPlayer, "cubozoa_sting");
                if (!this.isSilent()) {
                    // Reuses the pufferfish sting game event, sent only to this player's client;
                    // silent fish skip it.
                    serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.PUFFER_FISH_STING, 0.0F));
                }
                if (this.random.nextBoolean()) {
                    player.addEffect(new MobEffectInstance(MobEffects.POISON, 25, 0));
                }
            }
        }
    }
}
