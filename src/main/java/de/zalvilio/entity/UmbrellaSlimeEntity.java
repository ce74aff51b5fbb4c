/*
 * Defines a Slime subclass with its own attribute table, a spawn predicate and a custom particle.
 * The predicate combines a terrain test from FlyingTerrainHelper with the vanilla monster light
 * check, and the particle override replaces the one the Slime base spawns.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class UmbrellaSlimeEntity extends Slime {
    public UmbrellaSlimeEntity(EntityType<? extends UmbrellaSlimeEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Vanilla Slime.setSize recomputes max health, speed and attack damage from the slime's size,
     * so these values mainly act as defaults before a size is applied.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 1.0);
    }

    public static boolean checkUmbrellaSlimeSpawnRules(
            EntityType<? extends Mob> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnReason,
            BlockPos pos,
            RandomSource random
    ) {
        // Both tests must pass, and the terrain test runs first, so the light check is only
        // evaluated for positions that pass the terrain test.
        return FlyingTerrainHelper.isTerrainSpawnPosition(level, pos) && Monster.checkAnyLightMonsterSpawnRules(type, level, spawnReason, pos, random);
    }

    @Override
    protected ParticleOptions getParticleType() {
        return ModParticles.UMBRELLA_SLIME_SPORE;
    }

}
