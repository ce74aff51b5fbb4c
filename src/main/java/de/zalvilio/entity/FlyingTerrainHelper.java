/*
 * Decides where mobs may spawn on terrain and keeps flyers from drifting over the End's void. The
 * check methods run a shared surface test, and every one except checkTerrainSpawnRules then adds a
 * vanilla or penguin spawn rule through a short-circuit &&. That rule runs only when the position
 * is already valid terrain. The End guard methods share one downward scan: a column counts as
 * terrain when a motion-blocking block lies within a fixed depth below. The class holds no mutable
 * state, only two constants.
 */
package de.zalvilio.entity;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.BiomeGroundBonemeal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class FlyingTerrainHelper {
	/**
	 * How many blocks below a position are scanned for solid ground. If no motion-blocking block
	 * is found within 24 blocks, the position counts as over the void.
	 */
	private static final int END_VOID_SCAN_DEPTH = 24;
	/**
	 * Random x and z offsets come from nextInt(25) - 12, so each axis spans -12 to +12 around the
	 * mob.
	 */
	private static final int END_TERRAIN_SEARCH_RADIUS = 12;

	private FlyingTerrainHelper() {
	}

	/**
	 * Trial spawners only need a free air block, which lets them place the mob in the open. Every
	 * other spawn reason needs the full surface test.
	 */
	public static boolean checkTerrainSpawnRules(EntityType<? extends Mob> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		if (reason == EntitySpawnReason.TRIAL_SPAWNER) {
			return isSafeAirDestination(level, pos);
		}
		return isTerrainSpawnPosition(level, pos);
	}

	public static boolean checkMobSurfaceSpawnRules(EntityType<? extends Mob> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		return isTerrainSpawnPosition(level, pos) && Mob.checkMobSpawnRules(type, level, reason, pos, random);
	}

	public static boolean checkMonsterSurfaceSpawnRules(EntityType<? extends Mob> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		return isTerrainSpawnPosition(level, pos) && Monster.checkMonsterSpawnRules(type, level, reason, pos, random);
	}

	public static boolean checkAnimalSurfaceSpawnRules(EntityType<? extends Animal> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		return isTerrainSpawnPosition(level, pos) && Animal.checkAnimalSpawnRules(type, level, reason, pos, random);
	}

	public static boolean checkFrogSurfaceSpawnRules(EntityType<? extends Frog> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		return isTerrainSpawnPosition(level, pos) && Frog.checkFrogSpawnRules(type, level, reason, pos, random);
	}

	/**
	 * checkPenguinSpawnRules takes EntityType<PenguinEntity>, so the wildcard type is cast. The &&
	 * means the cast call only runs on valid terrain.
	 */
	@SuppressWarnings("unchecked")
	public static boolean checkPenguinSurfaceSpawnRules(EntityType<? extends PenguinEntity> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		return isTerrainSpawnPosition(level, pos) && PenguinEntity.checkPenguinSpawnRules((EntityType<PenguinEntity>) type, level, reason, pos, random);
	}

	public static boolean isTerrainSpawnPosition(LevelReader level, BlockPos pos) {
		return isTerrainSpawnPosition(level, pos, false);
	}

	public static boolean isAllayTerrainSpawnPosition(LevelReader level, BlockPos pos) {
		return isTerrainSpawnPosition(level, pos, true);
	}

	// Spawn position must sit exactly on the surface, on solid ground that is not a tree canopy.
	// With relaxCrystalAllayGrounds, crystal field grounds also count as valid support.
	private static boolean isTerrainSpawnPosition(LevelReader level, BlockPos pos, boolean relaxCrystalAllayGrounds) {
		// Keeps pos.below(2) at or above the minimum build height. For example, with minY -64 the
		// lowest accepted y is -62, whose foundation block is at -64.
		if (pos.getY() <= level.getMinY() + 1) {
			return false;
		}

		// The heightmap gives the first free y above the highest motion-blocking non-leaf block in
		// the column. Requiring an exact match rejects caves, overhangs and midair positions.
		BlockPos surfacePos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
		if (surfacePos.getY() <= level.getMinY() + 1 || pos.getY() != surfacePos.getY()) {
			return false;
		}

		BlockState supportState = level.getBlockState(pos.below());
		if (!supportState.blocksMotion()) {
			return false;
		}

		// Rejects positions filled with water or another fluid, including waterlogged blocks.
		if (!level.getFluidState(pos).isEmpty()) {
			return false;
		}

		// The support block must pass the biome ground rule, or the crystal list when relaxed. The
		// block beneath it must be solid and must not be a log or leaves, so supports resting on
		// tree parts are refused.
		if (BiomeGroundBonemeal.supportsTerrainSpawn(level, pos.below(), supportState)
				|| (relaxCrystalAllayGrounds && isCrystalAllaySupport(level, pos.below(), supportState))) {
			BlockState foundationState = level.getBlockState(pos.below(2));
			return foundationState.blocksMotion() && !isCanopyFoundation(foundationState);
		}

		return false;
	}

	/**
	 * Any air or non-blocking block passes. Outside the End that is the whole test; in the End
	 * there must also be solid ground within 24 blocks below.
	 */
	public static boolean isSafeAirDestination(LevelReader level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (!state.isAir() && state.blocksMotion()) {
			return false;
		}

		return !usesEndTerrainGuard(level) || hasTerrainBelow(level, pos, END_VOID_SCAN_DEPTH);
	}

	/**
	 * Returns true only when a move was issued. It does nothing outside the End or when terrain
	 * lies within the scan depth. The vertical speed is raised to at least 0.08 so the mob stops
	 * sinking while the path starts.
	 */
	public static boolean steerBackToTerrain(Mob mob, double speed) {
		if (!usesEndTerrainGuard(mob.level()) || !isOverVoid(mob.level(), mob.blockPosition(), END_VOID_SCAN_DEPTH)) {
			return false;
		}

		Vec3 target = findNearbyAirAboveTerrain(mob);
		if (target == null) {
			return false;
		}

		mob.getNavigation().moveTo(target.x(), target.y(), target.z(), speed);
		mob.setDeltaMovement(mob.getDeltaMovement().x, Math.max(mob.getDeltaMovement().y, 0.08), mob.getDeltaMovement().z);
		return true;
	}

	public static boolean usesEndTerrainGuard(LevelReader level) {
		// A reader that is not a Level instance never uses the guard.
		return level instanceof Level world && Level.END.equals(world.dimension());
	}

	private static boolean isOverVoid(LevelReader level, BlockPos pos, int maxDepth) {
		return !hasTerrainBelow(level, pos, maxDepth);
	}

	private static boolean hasTerrainBelow(LevelReader level, BlockPos pos, int maxDepth) {
		int minY = level.getMinY();
		// Stops at maxDepth or at the minimum y, whichever comes first. For example, at y 10 with
		// minY 0 only the 10 blocks from y 9 down to 0 are checked.
		for (int offset = 1; offset <= maxDepth && pos.getY() - offset >= minY; offset++) {
			BlockState state = level.getBlockState(pos.below(offset));
			if (state.blocksMotion()) {
				return true;
			}
		}
		return false;
	}

	private static boolean isCanopyFoundation(BlockState state) {
		return state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES);
	}

	/**
	 * The biome at the support position is checked first, so this block list only applies inside
	 * the crystal fields biome.
	 */
	private static boolean isCrystalAllaySupport(LevelReader level, BlockPos supportPos, BlockState state) {
		Holder<Biome> biomeHolder = level.getBiome(supportPos);
		if (!biomeHolder.is(ModBiomes.CRYSTAL_FIELDS)) {
			return false;
		}

		return state.is(ModBlocks.CRYSTAL_MOSS)
				|| state.is(Blocks.OBSIDIAN)
				|| state.is(Blocks.CRYING_OBSIDIAN)
				|| state.is(Blocks.CALCITE)
				|| state.is(Blocks.BUDDING_AMETHYST)
				|| state.is(Blocks.AMETHYST_BLOCK)
				|| state.is(ModBlocks.FLAVOLITE)
				|| state.is(ModBlocks.VIOLECITE)
				|| state.is(ModBlocks.FLAVOLITE_POLISHED)
				|| state.is(ModBlocks.VIOLECITE_POLISHED)
				|| state.is(ModBlocks.FLAVOLITE_TILES)
				|| state.is(ModBlocks.VIOLECITE_TILES);
	}

	@Nullable
	private static Vec3 findNearbyAirAboveTerrain(Mob mob) {
		BlockPos origin = mob.blockPosition();
		Level level = mob.level();

		// Tries 24 random columns and returns null if none gives a usable spot.
		for (int attempt = 0; attempt < 24; attempt++) {
			int x = origin.getX() + mob.getRandom().nextInt(END_TERRAIN_SEARCH_RADIUS * 2 + 1) - END_TERRAIN_SEARCH_RADIUS;
			int z = origin.getZ() + mob.getRandom().nextInt(END_TERRAIN_SEARCH_RADIUS * 2 + 1) - END_TERRAIN_SEARCH_RADIUS;
			// Only the column matters here; the mob's own y is just a placeholder that the
			// heightmap replaces.
			BlockPos surfacePos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, origin.getY(), z));
			// An empty void column reports a height at or near the minimum y, so it is skipped.
			if (surfacePos.getY() <= level.getMinY() + 1) {
				continue;
			}

			// Aims 2 to 4 blocks above the surface, since nextInt(3) gives 0 to 2. The air check
			// then re-runs the End scan, which finds the surface just below.
			BlockPos airPos = surfacePos.above(2 + mob.getRandom().nextInt(3));
			if (isSafeAirDestination(level, airPos)) {
				return Vec3.atBottomCenterOf(airPos);
			}
		}

		return null;
	}
}
