/*
 * Harmful effect that deals 1 magic damage on each active tick while health is above 1. It then
 * spreads itself to nearby living entities with half of the carrier's remaining duration.
 * shouldApplyEffectTickThisTick controls how often this happens.
 */
package de.zalvilio.effect;

import de.zalvilio.util.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class InfectionMobEffect extends MobEffect {
	public InfectionMobEffect() {
		super(MobEffectCategory.HARMFUL, 0xC42B32);
	}

	@Override
	public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
		if (entity.getHealth() > 1.0F) {
			DamageSource src = entity.damageSources().magic();
			entity.hurt(src, 1.0F);
		}

		var instance = entity.getEffect(ModEffects.INFECTION);
		if (instance == null) return true;

		// Spread copies get half the remaining ticks, so 400 becomes 200. At 1 tick the halving
		// gives 0 and spreading stops, so chains of infection die out.
		int duration = instance.getDuration() / 2;
		if (duration <= 0) return true;

		AABB bounds = entity.getBoundingBox().inflate(3.0D);
		for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, bounds)) {
			// Entities that are already infected are skipped, so spreading never refreshes an
			// existing instance.
			if (nearby != entity && !nearby.hasEffect(ModEffects.INFECTION) && nearby.isEffectiveAi()) {
				nearby.addEffect(new MobEffectInstance(ModEffects.INFECTION, duration));
			}
		}

		return true;
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// The interval halves with each amplifier level: 0 gives 50, 1 gives 25 and 2 gives 12.
		// From amplifier 6 it is 0, and the effect applies every tick.
		int interval = 50 >> amplifier;
		return interval <= 0 || duration % interval == 0;
	}
}
