package de.zalvilio.util;

import de.zalvilio.effect.InfectionMobEffect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;

public final class ModEffects {
	/**
	 * Registered as this class loads. The holder is what MobEffectInstance, getEffect and hasEffect
	 * take. The id uses the default namespace, like the potions and sounds.
	 */
	public static final Holder<MobEffect> INFECTION = register("infection", new InfectionMobEffect());

	private ModEffects() {
	}

	private static Holder<MobEffect> register(String path, MobEffect effect) {
		Identifier id = Identifier.withDefaultNamespace(path);
		ResourceKey<MobEffect> key = ResourceKey.create(Registries.MOB_EFFECT, id);
		return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, key, effect);
	}

	/**
	 * Calling this loads the class, which registers the effects above.
	 */
	public static void initialize() {
	}
}
