// The mod's world-generation features, placed as the game places a configured feature once
// ModWorldgen.init() has registered them: each on a stand-in level holding its ground blocks.
package de.zalvilio.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;
import de.zalvilio.worldgen.structure.FlatTerrain;
import de.zalvilio.worldgen.structure.MegaLakeStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each feature is placed straight onto a level holding only the ground a test lays, then the
 * placed blocks are found by searching boxes around the origin.
 */
class WorldgenFeaturesTest {

    /**
     * The level and every `RandomSource` use this seed, so a placement from the same ground
     * repeats exactly.
     */
    private static final long SEED = 42L;
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    /**
     * A new level is made before each test; the tree tests also call `newLevel` per tree so one
     * tree's blocks cannot affect the next.
     */
    private ServerLevel level;

    /** The common start registers the blocks, then the features. */
    @BeforeAll
    static void register() {
        // Started once for the class: the feature constants below are only usable after the common
        // start has registered them.
        Launcher.start(EnvType.SERVER);
    }

    @BeforeEach
    void newLevel() {
        level = new ServerLevel(SEED);
    }

    /** Fills the box with the block, without neighbour updates. */
    private void fill(Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (BlockPos pos : BlockPos.betweenClosed(x1, y1, z1, x2, y2, z2)) {
            level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    /** A flat ground layer whose top is at y 63, so ORIGIN is the first air block above it. */
    private void ground(Block block, int radius, int depth) {
        // For example, radius 8 and depth 6 fill x and z from -8 to 8 and y from 58 to 63.
        fill(block, -radius, 64 - depth, -radius, radius, 63, radius);
    }

    private <FC extends FeatureConfiguration> boolean place(Feature<FC> feature, FC config, BlockPos origin) {
        // Places the feature directly on the level with the level's generator and a fresh seeded
        // random, and returns the feature's own report of whether it placed anything.
        return feature.place(config, level, level.getChunkSource().getGenerator(), RandomSource.create(SEED), origin);
    }

    /** The positions in the box whose state matches. */
    private List<BlockPos> find(int radius, int y1, int y2, Predicate<BlockState> test) {
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(-radius, y1, -radius, radius, y2, radius)) {
            // `betweenClosed` reuses one mutable position while iterating, so each match must be
            // copied with `immutable` or the list would hold the same changing object.
            if (test.test(level.getBlockState(pos))) found.add(pos.immutable());
        }
        return found;
    }

    @Test
    void crystalSpikeRisesInStainedGlassOverItsObsidianBase() {
        ground(Blocks.END_STONE, 8, 6);

        // The spike must build glass and crying obsidian above the ground top, and obsidian or
        // budding amethyst around the base from y 58 to 66, all within 4 blocks.
        assertTrue(place(ModWorldgen.CRYSTAL_SPIKE, NoneFeatureConfiguration.INSTANCE, ORIGIN));

        assertFalse(find(4, 64, 120, state -> state.is(Blocks.STAINED_GLASS.purple())).isEmpty());
        assertFalse(find(4, 64, 120, state -> state.is(Blocks.CRYING_OBSIDIAN)).isEmpty());
        assertFalse(find(4, 58, 66, state -> state.is(Blocks.OBSIDIAN) || state.is(Blocks.BUDDING_AMETHYST)).isEmpty());
    }

    @Test
    void crystalSpikeRefusesGroundItCannotStandOn() {
        ground(Blocks.DIRT, 8, 6);

        assertFalse(place(ModWorldgen.CRYSTAL_SPIKE, NoneFeatureConfiguration.INSTANCE, ORIGIN));
        // The refusal is complete: nothing other than dirt appears anywhere from the ground up to
        // y 120.
        assertTrue(find(8, 58, 120, state -> !state.isAir() && !state.is(Blocks.DIRT)).isEmpty());
    }

    @Test
    void endLakeIsCarvedIntoEndStoneAndFilledWithWater() {
        // The lake needs deep ground: radius 32 and depth 24 fill y 40 to 63.
        ground(Blocks.END_STONE, 32, 24);

        assertTrue(place(ModWorldgen.END_LAKE, NoneFeatureConfiguration.INSTANCE, ORIGIN));

        // Water at y 62 sits one block below the ground's top at y 63.
        assertTrue(level.getFluidState(new BlockPos(0, 62, 0)).is(Fluids.WATER));
        // Some of the carved end stone is turned into endstone dust within the filled box.
        assertFalse(find(24, 40, 63, state -> state.is(ModBlocks.ENDSTONE_DUST)).isEmpty());
        // Nothing stands above the carved surface.
        assertTrue(find(4, 64, 90, state -> !state.isAir()).isEmpty());
    }

    @Test
    void desertLakeIsCarvedIntoDustAndFilledWithWater() {
        ground(ModBlocks.ENDSTONE_DUST, 12, 10);

        assertTrue(place(ModWorldgen.DESERT_LAKE, NoneFeatureConfiguration.INSTANCE, ORIGIN));

        assertTrue(level.getFluidState(new BlockPos(0, 62, 0)).is(Fluids.WATER));
        // The column at x 0, z 0 is carved down from the top: y 63 is open air above water at y
        // 62.
        assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).isAir());
    }

    @Test
    void lakesRefuseAColumnWithoutGround() {
        assertFalse(place(ModWorldgen.END_LAKE, NoneFeatureConfiguration.INSTANCE, ORIGIN));
        assertFalse(place(ModWorldgen.DESERT_LAKE, NoneFeatureConfiguration.INSTANCE, ORIGIN));
        // Neither refusal changes the empty level anywhere in a 33 × 33 column from y -64 to 100.
        assertTrue(find(16, -64, 100, state -> !state.isAir()).isEmpty());
    }

    @Test
    void oreLayerReplacesOnlyEndStone() {
        // End stone around a stone layer at the ore's height: the ore may take only the end stone.
        fill(Blocks.END_STONE, -16, 30, -16, 47, 50, 47);
        // The stone layer at y 40 cuts through the end stone box, which spans x and z from -16 to
        // 47 and y from 30 to 50.
        fill(Blocks.STONE, -16, 40, -16, 47, 40, 47);
        OreLayerFeatureConfig config = new OreLayerFeatureConfig(Blocks.AMETHYST_BLOCK.defaultBlockState(), 12.0F, 40, 40);

        assertTrue(place(ModWorldgen.ORE_LAYER, config, new BlockPos(0, 40, 0)));

        assertFalse(find(47, 30, 50, state -> state.is(Blocks.AMETHYST_BLOCK)).isEmpty());
        // Inside the filled box, every block at y 40 must still be stone or air; only positions
        // west or north of the box, which were never filled, may hold anything else.
        assertTrue(find(47, 40, 40, state -> !state.is(Blocks.STONE) && !state.isAir()).stream()
                .allMatch(pos -> pos.getX() < -16 || pos.getZ() < -16));
    }

    @Test
    void plantFeaturePlacesPlantsOnlyOnValidGround() {
        // End moss on the west half, end stone, which umbrella moss cannot stand on, on the east.
        fill(ModBlocks.END_MOSS, -8, 60, -8, -1, 63, 8);
        fill(Blocks.END_STONE, 0, 60, -8, 8, 63, 8);
        SinglePlantFeatureConfig config = new SinglePlantFeatureConfig(BlockStateProvider.simple(ModBlocks.UMBRELLA_MOSS), 8, true, 1);

        assertTrue(place(ModWorldgen.SINGLE_PLANT, config, ORIGIN));

        List<BlockPos> plants = find(8, 64, 64, state -> state.is(ModBlocks.UMBRELLA_MOSS));
        assertFalse(plants.isEmpty());
        // Every plant at y 64 stands on end moss, so none grew on the end stone half.
        assertTrue(plants.stream().allMatch(pos -> level.getBlockState(pos.below()).is(ModBlocks.END_MOSS)));
    }

    @Test
    void plantFeatureRefusesGroundThePlantCannotStandOn() {
        ground(Blocks.END_STONE, 8, 4);
        SinglePlantFeatureConfig config = new SinglePlantFeatureConfig(BlockStateProvider.simple(ModBlocks.UMBRELLA_MOSS), 8, true, 1);

        assertFalse(place(ModWorldgen.SINGLE_PLANT, config, ORIGIN));
        // The refusal leaves the whole layer above the ground empty.
        assertTrue(find(8, 64, 64, state -> !state.isAir()).isEmpty());
    }

    @Test
    void underwaterPlantFeaturePlantsOnlyOnTheFloorUnderWater() {
        ground(Blocks.END_STONE, 8, 4);
        // Water fills y 64 to 70 over the ground, so the floor under the water is y 64.
        fill(Blocks.WATER, -8, 64, -8, 8, 70, 8);
        SinglePlantFeatureConfig config = new SinglePlantFeatureConfig(BlockStateProvider.simple(ModBlocks.CHARNIA_CYAN), 6, true, 1);

        assertTrue(place(ModWorldgen.UNDERWATER_PLANT, config, ORIGIN));

        List<BlockPos> plants = find(8, 60, 75, state -> state.is(ModBlocks.CHARNIA_CYAN));
        assertFalse(plants.isEmpty());
        // Every plant sits at y 64, directly on the floor, never higher up in the water.
        assertTrue(plants.stream().allMatch(pos -> pos.getY() == 64));
        // On dry ground there is no water to plant in.
        newLevel();
        ground(Blocks.END_STONE, 8, 4);
        assertFalse(place(ModWorldgen.UNDERWATER_PLANT, config, ORIGIN));
    }

    @Test
    void plantsStayOffAMegaLakeThatAGenerationRegionFindsInItsLevel() {
        ground(Blocks.END_STONE, 8, 4);
        fill(Blocks.WATER, -8, 64, -8, 8, 70, 8);
        Holder<Structure> megalake = Registry.registerForHolder(level.registryAccess().lookupOrThrow(Registries.STRUCTURE),
                Identifier.fromNamespaceAndPath("deadline", "megalake"), new MegaLakeStructure(new Structure.StructureSettings()));
        StructureStart lake = new FlatTerrain(64, FlatTerrain.biome(ModBiomes.MEGALAKE))
                .generate(megalake, new StructureTemplateManager(), level, new ChunkPos(0, 0));
        // Records a lake start for chunk 0, 0 in the level, built on flat terrain at height 64
        // with the megalake biome.
        level.structureManager().setStartForStructure(megalake.value(), lake);
        WorldGenRegion region = new WorldGenRegion(level, new ChunkAccess(new ChunkPos(0, 0)), new ChunkStep(1));
        SinglePlantFeatureConfig config = new SinglePlantFeatureConfig(BlockStateProvider.simple(ModBlocks.CHARNIA_CYAN), 6, true, 1);

        // The ground and water match the previous test, where placement succeeded, so this refusal
        // comes from the lake the region finds in the level; no generator is passed.
        assertFalse(ModWorldgen.UNDERWATER_PLANT.place(config, region, null, RandomSource.create(SEED), ORIGIN));
        assertTrue(find(8, 60, 75, state -> state.is(ModBlocks.CHARNIA_CYAN)).isEmpty());
    }

    @Test
    void vineFeatureHangsVinesFromTheCeiling() {
        ground(Blocks.END_STONE, 8, 4);
        fill(Blocks.END_STONE, -8, 72, -8, 8, 74, 8);
        // A vine chain hangs from the ceiling at y 72 and is at most 5 long: from y 71 down to y
        // 71 − 5 + 1 = 67.
        VineFeatureConfig config = new VineFeatureConfig(BlockStateProvider.simple(ModBlocks.DENSE_VINE), 6, 5);

        assertTrue(place(ModWorldgen.VINE, config, ORIGIN));

        List<BlockPos> vines = find(8, 64, 71, state -> state.is(ModBlocks.DENSE_VINE));
        assertFalse(vines.isEmpty());
        // Every chain starts right under the ceiling and is no longer than the configured 5.
        assertTrue(vines.stream().allMatch(pos -> pos.getY() >= 67));
        // At least one chain starts at y 71, directly under the ceiling.
        assertTrue(vines.stream().anyMatch(pos -> pos.getY() == 71));
    }

    @Test
    void featuresInAGenerationRegionStayWithinTheStepsWriteRadius() {
        ground(Blocks.END_STONE, 12, 2);
        ChunkAccess center = new ChunkAccess(new ChunkPos(0, 0));
        // The bush may reach 10 blocks around its origin, into the chunks at -1.
        WorldGenRegion narrow = new WorldGenRegion(level, center, new ChunkStep(0));
        WorldGenRegion wide = new WorldGenRegion(level, center, new ChunkStep(1));

        assertFalse(ModWorldgen.TENANEA_BUSH.place(NoneFeatureConfiguration.INSTANCE, narrow, null, RandomSource.create(SEED), ORIGIN));
        // The narrow refusal writes nothing, not even the block at the origin.
        assertTrue(level.getBlockState(ORIGIN).isAir());
        assertTrue(ModWorldgen.TENANEA_BUSH.place(NoneFeatureConfiguration.INSTANCE, wide, null, RandomSource.create(SEED), ORIGIN));
        // With step 1, the neighbouring chunks are writable and the bark is placed at the origin.
        assertTrue(level.getBlockState(ORIGIN).is(ModBlocks.TENANEA_BARK));
    }

    /** A tree feature, the ground its rules accept, and the trunk and crown blocks it must grow. */
    private record Tree(Feature<NoneFeatureConfiguration> feature, Block ground, Block trunk, Block crown) {}

    /**
     * Each feature is paired with a ground its rules accept; dirt is none of them, as the refusal
     * test checks.
     */
    private static List<Tree> trees() {
        return List.of(
                new Tree(ModWorldgen.PYTHADENDRON_TREE, ModBlocks.CHORUS_NYLIUM, ModBlocks.PYTHADENDRON_LOG, ModBlocks.PYTHADENDRON_LEAVES),
                new Tree(ModWorldgen.DRAGON_TREE, ModBlocks.SHADOW_GRASS, ModBlocks.DRAGON_TREE_LOG, ModBlocks.DRAGON_TREE_LEAVES),
                new Tree(ModWorldgen.HONEY_GLOAM_SMALL, ModBlocks.END_MOSS, ModBlocks.GLOAM_LOG, ModBlocks.GLOAM_LEAVES),
                new Tree(ModWorldgen.HONEY_GLOAM_TALL, ModBlocks.END_MOSS, ModBlocks.GLOAM_LOG, ModBlocks.GLOAM_LEAVES),
                new Tree(ModWorldgen.MOSSY_GLOWSHROOM, ModBlocks.END_MYCELIUM, ModBlocks.MOSSY_GLOWSHROOM_LOG, ModBlocks.MOSSY_GLOWSHROOM_CAP),
                new Tree(ModWorldgen.LACUGROVE, ModBlocks.END_MOSS, ModBlocks.LACUGROVE_LOG, ModBlocks.LACUGROVE_LEAVES),
                new Tree(ModWorldgen.LUCERNIA, ModBlocks.RUTISCUS, ModBlocks.LUCERNIA_LOG, ModBlocks.LUCERNIA_LEAVES),
                new Tree(ModWorldgen.UMBRELLA_TREE, ModBlocks.JUNGLE_MOSS, ModBlocks.UMBRELLA_TREE_LOG, ModBlocks.UMBRELLA_TREE_MEMBRANE),
                new Tree(ModWorldgen.LUMECORN, ModBlocks.END_MOSS, ModBlocks.LUMECORN, ModBlocks.LUMECORN),
                new Tree(ModWorldgen.JELLYSHROOM, Blocks.END_STONE, ModBlocks.JELLYSHROOM_LOG, ModBlocks.JELLYSHROOM_CAP_PURPLE),
                new Tree(ModWorldgen.TENANEA, ModBlocks.PINK_MOSS, ModBlocks.TENANEA_LOG, ModBlocks.TENANEA_LEAVES),
                new Tree(ModWorldgen.TENANEA_BUSH, Blocks.END_STONE, ModBlocks.TENANEA_BARK, ModBlocks.TENANEA_LEAVES),
                new Tree(ModWorldgen.WITHERING_TREE, Blocks.SOUL_SAND, ModBlocks.WITHERING_LOG, ModBlocks.WITHERING_LEAVES));
    }

    @Test
    void eachTreeGrowsItsTrunkAndCrownOnItsGround() {
        for (Tree tree : trees()) {
            newLevel();
            // Radius 10 and depth 2 fill y 62 and 63, so the trunk starts at `ORIGIN`, the first
            // air block.
            ground(tree.ground(), 10, 2);

            assertTrue(place(tree.feature(), NoneFeatureConfiguration.INSTANCE, ORIGIN), tree.trunk() + " placed");
            assertTrue(level.getBlockState(ORIGIN).is(tree.trunk()), tree.trunk() + " at the origin");
            // The crown is searched for from y 66, two blocks above the origin, within 8 blocks to
            // the side.
            assertFalse(find(8, 66, 100, state -> state.is(tree.crown())).isEmpty(), tree.crown() + " above the trunk");
        }
    }

    @Test
    void eachTreeRefusesGroundItCannotGrowOn() {
        for (Tree tree : trees()) {
            newLevel();
            ground(Blocks.DIRT, 10, 2);

            assertFalse(place(tree.feature(), NoneFeatureConfiguration.INSTANCE, ORIGIN), tree.trunk() + " refused");
            // A refused tree must leave every block from y 64 to 100 within 10 blocks as air.
            assertEquals(0, find(10, 64, 100, state -> !state.isAir()).size(), tree.trunk() + " placed nothing");
        }
    }

    @Test
    void warpedJellyshroomHangsItsCocoaPodsOnItsStem() {
        ground(Blocks.END_STONE, 10, 2);

        assertTrue(place(ModWorldgen.WARPED_JELLYSHROOM, NoneFeatureConfiguration.INSTANCE, ORIGIN));

        // The search covers the whole bush from the ground's top up to y 80, within 10 blocks to
        // the side.
        List<BlockPos> pods = find(10, 64, 80, state -> state.is(Blocks.COCOA));
        assertFalse(pods.isEmpty());
        // A pod faces the block it hangs on.
        assertTrue(pods.stream().allMatch(pos -> level.getBlockState(pos.relative(level.getBlockState(pos).getValue(CocoaBlock.FACING)))
                .is(Blocks.MUSHROOM_STEM)), pods.toString());
    }
}
