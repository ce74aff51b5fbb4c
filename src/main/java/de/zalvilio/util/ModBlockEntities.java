/*
 * Creates block entity types for two blocks and registers each in the built-in block entity type
 * registry while the class initializes. By the time any code reads a field, that field already
 * holds its registered type. Each type's valid-block set reads a block from ModBlocks, so
 * ModBlocks is initialized first if it has not been already.
 */
package de.zalvilio.util;

import de.zalvilio.block.blockentity.EternalRunedFlavoliteBlockEntity;
import de.zalvilio.block.blockentity.HoneyCocoonBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
	public static final BlockEntityType<HoneyCocoonBlockEntity> HONEY_COCOON =
		register(
			"honey_cocoon",
			new BlockEntityType<>(HoneyCocoonBlockEntity::new, Set.of(ModBlocks.HONEY_COCOON))
		);
	public static final BlockEntityType<EternalRunedFlavoliteBlockEntity> ETERNAL_RUNED_FLAVOLITE =
		register(
			"flavolite_runed_eternal",
			new BlockEntityType<>(EternalRunedFlavoliteBlockEntity::new, Set.of(ModBlocks.FLAVOLITE_RUNED_ETERNAL))
		);

	private ModBlockEntities() {
	}

	/**
	 * The id goes in the game's default namespace, not the deadline namespace that particles and
	 * tabs use, so "honey_cocoon" becomes minecraft:honey_cocoon. Registry.register returns the
	 * same object it stored, so the field keeps its generic type.
	 */
	private static <T extends BlockEntity> BlockEntityType<T> register(String path, BlockEntityType<T> type) {
		Identifier id = Identifier.withDefaultNamespace(path);
		ResourceKey<BlockEntityType<?>> key = ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, id);
		return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, key, type);
	}

	/**
	 * Has no body. Calling it makes the JVM initialize the class, and that runs both registrations
	 * above.
	 */
	public static void initialize() {
	}
}
