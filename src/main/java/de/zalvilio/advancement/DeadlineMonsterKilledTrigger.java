package de.zalvilio.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fired when a player kills one of the listed monsters. The monster is its entity type id in
 * "namespace:path" form.
 */
public final class DeadlineMonsterKilledTrigger extends SimpleCriterionTrigger<DeadlineMonsterKilledTrigger.TriggerInstance> {
	@Override
	public Codec<TriggerInstance> codec() {
		return TriggerInstance.CODEC;
	}

	/**
	 * Tests every monster-killed criterion of the player, and each instance decides the match below.
	 */
	public void trigger(ServerPlayer player, String monsterId) {
		super.trigger(player, instance -> instance.matches(monsterId));
	}

	public record TriggerInstance(
			Optional<ContextAwarePredicate> player,
			Optional<String> monster
	) implements SimpleCriterionTrigger.SimpleInstance {
		/**
		 * The JSON fields "player" and "monster" are both optional.
		 */
		public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
				Codec.STRING.optionalFieldOf("monster").forGetter(TriggerInstance::monster)
		).apply(instance, TriggerInstance::new));

		/**
		 * An absent monster matches every listed monster.
		 */
		private boolean matches(String actualMonster) {
			return this.monster.isEmpty() || this.monster.get().equals(actualMonster);
		}
	}
}
