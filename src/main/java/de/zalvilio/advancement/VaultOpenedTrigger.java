/*
 * Holds the vault-opened criterion. Callers report a vault id and whether the opening was ominous,
 * and each criterion instance filters on either, both or neither.
 */
package de.zalvilio.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public final class VaultOpenedTrigger extends SimpleCriterionTrigger<VaultOpenedTrigger.TriggerInstance> {
	@Override
	public Codec<TriggerInstance> codec() {
		return TriggerInstance.CODEC;
	}

	public void trigger(ServerPlayer player, String vaultId, boolean ominous) {
		// Each listening criterion instance judges the vault id and ominous value through its own
		// filters.
		super.trigger(player, instance -> instance.matches(vaultId, ominous));
	}

	public record TriggerInstance(
			Optional<ContextAwarePredicate> player,
			Optional<String> vault,
			Optional<Boolean> ominous
	) implements SimpleCriterionTrigger.SimpleInstance {
		public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
				Codec.STRING.optionalFieldOf("vault").forGetter(TriggerInstance::vault),
				Codec.BOOL.optionalFieldOf("ominous").forGetter(TriggerInstance::ominous)
		).apply(instance, TriggerInstance::new));

		private boolean matches(String actualVault, boolean actualOminous) {
			if (this.vault.isPresent() && !this.vault.get().equals(actualVault)) {
				return false;
			}
			// A criterion with only "vault" set to catacomb matches both ominous and normal
			// catacomb openings, while one with only "ominous" set to true matches any vault
			// reported with ominous true.
			return this.ominous.isEmpty() || this.ominous.get() == actualOminous;
		}
	}
}
