// Stand-in for Minecraft's Bucketable: only what the mod uses.
package net.minecraft.world.entity.animal;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/** A mob that a water bucket picks up: the bucket item of the mob replaces the water bucket. */
public interface Bucketable {
    boolean fromBucket();

    void setFromBucket(boolean fromBucket);

    void saveToBucketTag(ItemStack stack);

    void loadFromBucketTag(CompoundTag tag);

    ItemStack getBucketItemStack();

    SoundEvent getPickupSound();

    static void saveDefaultDataToBucketTag(Mob mob, ItemStack stack) {
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
            if (mob.hasCustomName()) tag.putString("CustomName", mob.getCustomName().getString());
            tag.putFloat("Health", mob.getHealth());
        });
    }

    static void loadDefaultDataFromBucketTag(Mob mob, CompoundTag tag) {
        mob.setHealth(tag.getFloatOr("Health", mob.getHealth()));
    }

    /**
     * With a water bucket in the hand, swaps it for the mob's filled bucket (keeping the mob's data
     * in it) and removes the mob; empty when the hand holds no water bucket or the mob is dead.
     */
    static <T extends LivingEntity & Bucketable> Optional<InteractionResult> bucketMobPickup(Player player, InteractionHand hand, T entity) {
        ItemStack held = player.getItemInHand(hand);
        if (!held.is(Items.WATER_BUCKET) || !entity.isAlive()) {
            return Optional.empty();
        }
        entity.playSound(entity.getPickupSound(), 1.0F, 1.0F);
        ItemStack bucket = entity.getBucketItemStack();
        entity.saveToBucketTag(bucket);
        if (!entity.level().isClientSide()) {
            if (player.hasInfiniteMaterials()) {
                if (!player.getInventory().contains(bucket)) player.getInventory().add(bucket);
            } else if (held.getCount() == 1) {
                player.setItemInHand(hand, bucket);
            } else {
                held.shrink(1);
                player.getInventory().add(bucket);
            }
        }
        entity.discard();
        return Optional.of(InteractionResult.SUCCESS);
    }
}
