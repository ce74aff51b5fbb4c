/*
 * Registers the still and flowing forms of the honey fluid in the built-in fluid registry, under
 * the default namespace, while the class initializes. The still form is registered first because
 * fields initialize in declaration order.
 */
package de.zalvilio.util;

import de.zalvilio.Extras.HoneyFluid;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

public final class ModFluids {
	public static final FlowingFluid HONEY_FLUID_STILL = register(
		"honey_fluid_still",
		new HoneyFluid.Source()
	);
	public static final FlowingFluid HONEY_FLUID_FLOWING = register(
		"honey_fluid_flowing",
		new HoneyFluid.Flowing()
	);

	private ModFluids() {
	}

	/**
	 * The method is generic so the caller gets back its own subtype. Both fields store the result
	 * as FlowingFluid, which the two HoneyFluid classes must therefore extend for this to compile.
	 */
	private static <T extends Fluid> T register(String path, T fluid) {
		Identifier id = Identifier.withDefaultNamespace(path);
		ResourceKey<Fluid> key = ResourceKey.create(Registries.FLUID, id);
		return Registry.register(BuiltInRegistries.FLUID, key, fluid);
	}

	public static void initialize() {
	}
}
