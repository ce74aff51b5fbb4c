/*
 * Registers the mod's particle types in the built-in particle registry under the deadline
 * namespace, in field order as the class initializes. Most are option-less simple types, one is
 * created with its flag set, and the infusion type is a prebuilt instance passed in whole. Every
 * helper funnels into the Identifier-based register method, which hands the type to
 * Registry.register and returns it unchanged.
 */
package de.zalvilio.util;

import de.zalvilio.Extras.InfusionParticleType;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ModParticles {
	public static final SimpleParticleType VOID_TOTEM = register("void_totem");
	public static final SimpleParticleType GLOWING_SPHERE = register("glowing_sphere");
	public static final SimpleParticleType PORTAL_SPHERE = register("portal_sphere");
	/**
	 * This is not a simple type, so the instance is built here and passed to the String-and-type
	 * overload. That overload keeps the instance's exact type for the field.
	 */
	public static final ParticleType<InfusionParticleType> INFUSION = register(
		"infusion",
		new InfusionParticleType(false)
	);
	public static final SimpleParticleType SULPHUR_PARTICLE = register("sulphur_particle");
	/**
	 * The only field that uses registerFar, so it is the only simple type created with the flag
	 * set to true.
	 */
	public static final SimpleParticleType GEYSER_PARTICLE = registerFar("geyser_particle");
	public static final SimpleParticleType SNOWFLAKE = register("snowflake");
	public static final SimpleParticleType AMBER_SPHERE = register("amber_sphere");
	public static final SimpleParticleType BLACK_SPORE = register("black_spore");
	public static final SimpleParticleType INFECTION = register("infection");
	public static final SimpleParticleType TENANEA_PETAL = register("tenanea_petal");
	public static final SimpleParticleType WARPED_SPORE = register("warped_spore");
	public static final SimpleParticleType JUNGLE_SPORE = register("jungle_spore");
	public static final SimpleParticleType UMBRELLA_SLIME_SPORE = register("umbrella_slime_spore");
	public static final SimpleParticleType FIREFLY = register("firefly");
	public static final SimpleParticleType SMARAGDANT = register("smaragdant_particle");
	public static final SimpleParticleType ENDERMAN_DUST = register("enderman_dust");
	public static final SimpleParticleType ENDERMAN_SAND = register("enderman_sand");
	public static final SimpleParticleType ENDERMAN_BUBBLE = register("enderman_bubble");
	public static final SimpleParticleType ENDERMAN_SOUL_FIRE = register("enderman_soul_fire");

	private ModParticles() {
	}

	/**
	 * For example, "firefly" becomes deadline:firefly with a fresh simple type.
	 */
	private static SimpleParticleType register(String path) {
		return register(particleId(path), FabricParticleTypes.simple());
	}

	/**
	 * Works like register(String) but passes true to FabricParticleTypes.simple instead of using
	 * its default.
	 */
	private static SimpleParticleType registerFar(String path) {
		return register(particleId(path), FabricParticleTypes.simple(true));
	}

	/**
	 * Overload resolution picks this method for a String path plus a prebuilt type. It only turns
	 * the path into a deadline id and leaves the registering to the Identifier overload below.
	 */
	private static <T extends ParticleType<?>> T register(String path, T particleType) {
		return register(particleId(path), particleType);
	}

	private static Identifier particleId(String path) {
		return Identifier.fromNamespaceAndPath("deadline", path);
	}

	/**
	 * The single point of registration for every helper. Registering the same id twice fails, so
	 * each path used above must stay unique.
	 */
	private static <T extends ParticleType<?>> T register(Identifier id, T particleType) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, particleType);
	}

	public static void initialize() {
	}
}
