package de.zalvilio.Extras;

import de.zalvilio.entity.OverhauledEndermanEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The chorus enderman carries a shulker box. When it dies, the box opens and its shulker is set
 * free where the enderman stood.
 */
public final class EndermanShulkerSpawner {
    private EndermanShulkerSpawner() {
    }

    /**
     * Spawns one shulker at the enderman's feet and empties its hands. Nothing happens on the
     * client or when the enderman carries no shulker box.
     */
    public static void spawnFromCarriedShulker(OverhauledEndermanEntity enderman, DamageSource source) {
        if (!(enderman.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        BlockState carried = enderman.getCarriedBlock();
        if (carried == null || !carried.is(Blocks.SHULKER_BOX)) {
            return;
        }
        enderman.setCarriedBlock(null);
        Shulker shulker = EntityTypes.SHULKER.create(serverLevel, EntitySpawnReason.TRIGGERED);
        if (shulker == null) {
            return;
        }
        shulker.snapTo(enderman.getBlockX() + 0.5D, enderman.getBlockY(), enderman.getBlockZ() + 0.5D, 0.0F, 0.0F);
        // The freed shulker turns on whoever killed its carrier.
        if (source.getEntity() instanceof net.minecraft.world.entity.LivingEntity killer && killer.isAlive()) {
            shulker.setTarget(killer);
        }
        serverLevel.addFreshEntity(shulker);
    }
}
