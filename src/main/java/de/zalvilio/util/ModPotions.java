/*
 * Registers one potion, withering. Also supplies the brewing recipe that makes it from an awkward
 * potion and a wither rose.
 */
package de.zalvilio.util;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.Potions;

public final class ModPotions {
	/**
	 * The effect lasts 20 * 10 = 200 ticks, which is ten seconds at the game's 20 ticks per
	 * second. The string passed to Potion is its own name, separate from the registry path.
	 */
	public static final Holder<Potion> WITHERING = register(
		"withering",
		new Potion("withering", new MobEffectInstance(MobEffects.WITHER, 20 * 10))
	);

	private ModPotions() {
	}

	/**
	 * Uses registerForHolder because brewing mixes refer to potions through a Holder, and this
	 * call returns one for the stored potion.
	 */
	private static Holder<Potion> register(String path, Potion potion) {
		Identifier id = Identifier.withDefaultNamespace(path);
		ResourceKey<Potion> key = ResourceKey.create(Registries.POTION, id);
		return Registry.registerForHolder(BuiltInRegistries.POTION, key, potion);
	}

	/**
	 * Expects the builder used while brewing recipes are assembled. Calling this static method
	 * initializes the class if needed, so WITHERING is set before addMix reads it.
	 */
	public static void registerBrewingRecipes(PotionBrewing.Builder builder) {
		builder.addMix(Potions.AWKWARD, Items.WITHER_ROSE, WITHERING);
	}

	public static void initialize() {
	}
}
