// Stand-in for Minecraft's MobBucketItem: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

/**
 * Spawns the bucket's mob where the bucket is emptied; the emptying sound passed to the
 * constructor is dropped, unlike the game, which plays it.
 */
public class MobBucketItem extends BucketItem {
    private final EntityType<? extends Mob> type;

    public MobBucketItem(EntityType<? extends Mob> type, Fluid content, SoundEvent emptySound, Item.Properties properties) {
        super(content, properties);
        this.type = type;
    }

    /** The mob comes out where the water was poured, with what the bucket kept of it. */
    @Override
    public void checkExtraContent(LivingEntity user, Level level, ItemStack stack, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        Mob mob = type.create(serverLevel, EntitySpawnReason.BUCKET);
        if (mob == null) return;
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        if (mob instanceof Bucketable bucketable) {
            CustomData data = stack.get(DataComponents.BUCKET_ENTITY_DATA);
            bucketable.loadFromBucketTag(data != null ? data.copyTag() : new CompoundTag());
            bucketable.setFromBucket(true);
        }
        serverLevel.addFreshEntity(mob);
    }
}
