/*
 * Holds the generic event criterion. Callers pass an event name with an optional variant and flag,
 * and each listening criterion decides through its own optional filters whether it is met.
 */
package de.zalvilio.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Generic "miscellaneous event" advancement trigger. Advancement JSON selects which
 * {@code event} name to listen for and can add a specific {@code variant} / boolean
 * {@code flag} for more granular condition matching.
 */
public final class DeadlineEventTrigger extends SimpleCriterionTrigger<DeadlineEventTrigger.TriggerInstance> {
	@Override
	public Codec<TriggerInstance> codec() {
		return TriggerInstance.CODEC;
	}

	public void trigger(ServerPlayer player, String event, @Nullable String variant, @Nullable Boolean flag) {
		// The predicate is checked for each criterion instance of this trigger that the player is
		// listening for.
		super.trigger(player, instance -> instance.matches(event, variant, flag));
	}

	public record TriggerInstance(
			Optional<ContextAwarePredicate> player,
			Optional<String> event,
			Optional<String> variant,
			Optional<Boolean> flag
	) implements SimpleCriterionTrigger.SimpleInstance {
		/**
		 * Every field is optional; an instance with none of them matches every event.
		 */
		public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
				Codec.STRING.optionalFieldOf("event").forGetter(TriggerInstance::event),
				Codec.STRING.optionalFieldOf("variant").forGetter(TriggerInstance::variant),
				Codec.BOOL.optionalFieldOf("flag").forGetter(TriggerInstance::flag)
		).apply(instance, TriggerInstance::new));

		private boolean matches(String actualEvent, @Nullable String actualVariant, @Nullable Boolean actualFlag) {
			// Absent fields act as wildcards; a present event name must equal the fired one
			// exactly.
			if (this.event.isPresent() && !this.event.get().equals(actualEvent)) {
				return false;
			}
			// A criterion with a variant filter never matches an event fired without a variant,
			// since equals(null) is false.
			if (this.variant.isPresent() && !this.variant.get().equals(actualVariant)) {
				return false;
			}
			if (this.flag.isPresent()) {
				// A criterion requiring flag true fails for triggerEvent(player, name), which
				// passes a null flag, as well as for flag false.
				return actualFlag != null && this.flag.get() == actualFlag.booleanValue();
			}
			return true;
		}
	}
}
