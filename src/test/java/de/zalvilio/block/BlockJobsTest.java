// The mod's blocks, fluid, block entity and creative tabs, used as the game uses them once the
// mod has started, on a server whose ticks run the level.
package de.zalvilio.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.block.blockentity.EternalRunedFlavoliteBlockEntity;
import de.zalvilio.server.TestServer;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModFluids;
import de.zalvilio.util.ModItems;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every case starts its own server, so blocks placed in one case never meet another.
 */
class BlockJobsTest {

    /**
     * The block every case works on; floors go one block below it.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    @TempDir
    Path world;

    private MinecraftServer server;
    private ServerLevel level;

    @BeforeEach
    void startServer() {
        server = TestServer.start(world);
        level = server.overworld();
    }

    @AfterEach
    void stopServer() {
        server.stopServer();
    }

    /**
     * Lays a square of side 2 * radius + 1 at y 63; radius 0 places only the block under ORIGIN.
     */
    private void floor(Block block, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlock(ORIGIN.offset(x, -1, z), block.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Counts matches in a box from ORIGIN's height up to height blocks above it; count(block, 8,
     * 20) scans 17 × 17 × 21 = 6,069 positions.
     */
    private int count(Block block, int radius, int height) {
        int found = 0;
        for (BlockPos pos : BlockPos.betweenClosed(ORIGIN.offset(-radius, 0, -radius), ORIGIN.offset(radius, height, radius))) {
            if (level.getBlockState(pos).is(block)) found++;
        }
        return found;
    }

    private ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = TestServer.join(server, UUID.randomUUID(), "Tester");
        player.setPos(x, y, z);
        return player;
    }

    /** A player's use of the block at pos with what it holds in the main hand. */
    private InteractionResult use(ServerPlayer player, BlockPos pos) {
        // Clicks the top face at the block's centre, as a right click with the main hand does.
        return player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void saplingGrowsIntoItsTreeOnItsFloorAndNotOnAnother() {
        floor(Blocks.SOUL_SAND, 0);
        level.setBlock(ORIGIN, ModBlocks.WITHERING_SAPLING.defaultBlockState(), Block.UPDATE_ALL);
        FeatureTreeSaplingBlock sapling = (FeatureTreeSaplingBlock) ModBlocks.WITHERING_SAPLING;

        // Two bone meal steps: the first marks the sapling, the second grows the tree.
        assertTrue(sapling.isValidBonemealTarget(level, ORIGIN, level.getBlockState(ORIGIN)));
        // After the first bone meal the block must still be the sapling; only the second one
        // replaces it with the tree.
        sapling.performBonemeal(level, level.getRandom(), ORIGIN, level.getBlockState(ORIGIN));
        assertTrue(level.getBlockState(ORIGIN).is(ModBlocks.WITHERING_SAPLING));
        sapling.performBonemeal(level, level.getRandom(), ORIGIN, level.getBlockState(ORIGIN));

        assertFalse(level.getBlockState(ORIGIN).is(ModBlocks.WITHERING_SAPLING));
        assertTrue(count(ModBlocks.WITHERING_LOG, 8, 20) > 0);

        // On end stone the withering sapling neither takes bone meal nor grows.
        ServerLevel other = new ServerLevel();
        other.setBlock(ORIGIN.below(), Blocks.END_STONE.defaultBlockState(), Block.UPDATE_ALL);
        // STAGE 1 is the marked stage, so growTree is reached directly without a first bone meal.
        other.setBlock(ORIGIN, ModBlocks.WITHERING_SAPLING.defaultBlockState().setValue(FeatureTreeSaplingBlock.STAGE, 1), Block.UPDATE_ALL);
        assertFalse(sapling.isValidBonemealTarget(other, ORIGIN, other.getBlockState(ORIGIN)));
        // On end stone growTree reports false and leaves the sapling in place.
        assertFalse(sapling.growTree(other, ORIGIN, other.getBlockState(ORIGIN), other.getRandom()));
        assertTrue(other.getBlockState(ORIGIN).is(ModBlocks.WITHERING_SAPLING));
    }

    @Test
    void aSaplingLeftOnItsFloorGrowsIntoItsTreeFromTheLevelsRandomTicks() {
        floor(Blocks.SOUL_SAND, 0);
        level.setBlock(ORIGIN, ModBlocks.WITHERING_SAPLING.defaultBlockState(), Block.UPDATE_ALL);

        // Random ticks are rare, so this allows up to 200,000 ticks and stops as soon as the
        // sapling is gone.
        for (int tick = 0; tick < 200_000 && level.getBlockState(ORIGIN).is(ModBlocks.WITHERING_SAPLING); tick++) {
            TestServer.tick(server, 1);
        }

        assertTrue(count(ModBlocks.WITHERING_LOG, 8, 20) > 0);
    }

    @Test
    void vineGrowsDownAndPlantsBreakWithoutSupport() {
        BlockPos ceiling = ORIGIN.above(5);
        level.setBlock(ceiling, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(ceiling.below(), ModBlocks.DENSE_VINE.defaultBlockState(), Block.UPDATE_ALL);
        DenseVineBlock vine = (DenseVineBlock) ModBlocks.DENSE_VINE;

        // The first bone meal lengthens the vine hanging from the ceiling; the second is applied
        // to the new segment below it, leaving a chain of three.
        vine.performBonemeal(level, level.getRandom(), ceiling.below(), level.getBlockState(ceiling.below()));
        vine.performBonemeal(level, level.getRandom(), ceiling.below(2), level.getBlockState(ceiling.below(2)));

        assertEquals(PlantTripleShape.TOP, level.getBlockState(ceiling.below()).getValue(HangingTriplePlantBlock.SHAPE));
        assertEquals(PlantTripleShape.MIDDLE, level.getBlockState(ceiling.below(2)).getValue(HangingTriplePlantBlock.SHAPE));
        assertEquals(PlantTripleShape.BOTTOM, level.getBlockState(ceiling.below(3)).getValue(HangingTriplePlantBlock.SHAPE));

        // The ceiling goes: the whole chain falls away. The moss loses its ground: it breaks.
        level.setBlock(ceiling, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Losing the ceiling clears the chain right down to its bottom segment.
        assertTrue(level.getBlockState(ceiling.below(3)).isAir());

        floor(ModBlocks.END_MOSS, 0);
        level.setBlock(ORIGIN, ModBlocks.UMBRELLA_MOSS.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(ORIGIN).canSurvive(level, ORIGIN));
        // Stone is not end moss, so the moss above loses its support and breaks.
        level.setBlock(ORIGIN.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(ORIGIN).isAir());
    }

    @Test
    void umbrellaMossGrowsTallAndHalvesGoTogether() {
        floor(ModBlocks.END_MOSS, 0);
        level.setBlock(ORIGIN, ModBlocks.UMBRELLA_MOSS.defaultBlockState(), Block.UPDATE_ALL);
        UmbrellaMossBlock moss = (UmbrellaMossBlock) ModBlocks.UMBRELLA_MOSS;

        // Bone meal turns the single moss into a two-block plant.
        moss.performBonemeal(level, level.getRandom(), ORIGIN, level.getBlockState(ORIGIN));
        BlockState lower = level.getBlockState(ORIGIN);
        BlockState upper = level.getBlockState(ORIGIN.above());
        assertFalse(lower.getValue(UmbrellaMossTallBlock.TOP));
        assertTrue(upper.getValue(UmbrellaMossTallBlock.TOP));
        // Both halves share one rotation, so the top is not turned differently from the base.
        assertEquals(lower.getValue(UmbrellaMossTallBlock.ROTATION), upper.getValue(UmbrellaMossTallBlock.ROTATION));
        assertEquals(12, upper.getLightEmission());

        // Removing the top half also removes the bottom one.
        level.setBlock(ORIGIN.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(ORIGIN).isAir());
    }

    @Test
    void glassBottleTakesJuiceFromTheClusterAndLeavesItEmpty() {
        // NATURAL is set here so the next asserts can check it carries over to the empty cluster.
        level.setBlock(ORIGIN, ModBlocks.UMBRELLA_TREE_CLUSTER.defaultBlockState().setValue(UmbrellaTreeClusterBlock.NATURAL, true), Block.UPDATE_ALL);
        ServerPlayer player = player(0.5, 64.0, 2.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLASS_BOTTLE));

        assertEquals(InteractionResult.SUCCESS, use(player, ORIGIN));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.UMBRELLA_CLUSTER_JUICE));
        BlockState empty = level.getBlockState(ORIGIN);
        assertTrue(empty.is(ModBlocks.UMBRELLA_TREE_CLUSTER_EMPTY));
        assertTrue(empty.getValue(UmbrellaTreeClusterEmptyBlock.NATURAL));
    }

    @Test
    void anEmptyHandPutsALitSugarCandleOut() {
        level.setBlock(ORIGIN, ModBlocks.SUGAR_CANDLE.defaultBlockState().setValue(SugarCandleBlock.LIT, true), Block.UPDATE_ALL);

        // The player stands two blocks south and uses an empty main hand on the candle.
        assertEquals(InteractionResult.SUCCESS, use(player(0.5, 64.0, 2.5), ORIGIN));

        assertFalse(level.getBlockState(ORIGIN).getValue(SugarCandleBlock.LIT));
    }

    @Test
    void honeyFluidIsRegisteredAndFlowsThreeBlocksFromItsSource() {
        // The fluids and their block are registered under the vanilla namespace.
        assertSame(ModFluids.HONEY_FLUID_STILL, BuiltInRegistries.FLUID.getValue(Identifier.withDefaultNamespace("honey_fluid_still")));
        assertSame(ModFluids.HONEY_FLUID_FLOWING, BuiltInRegistries.FLUID.getValue(Identifier.withDefaultNamespace("honey_fluid_flowing")));
        assertSame(ModBlocks.HONEY_FLUID_BLOCK, BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("honey_fluid_block")));

        // A stone floor of radius 5 gives the flow ground reaching past the fourth block.
        floor(Blocks.STONE, 5);
        level.setBlock(ORIGIN, ModFluids.HONEY_FLUID_STILL.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(ORIGIN).is(ModBlocks.HONEY_FLUID_BLOCK));
        // 200 ticks let the honey spread and settle.
        TestServer.tick(server, 200);

        // Honey loses two levels a block: 6, 4 and 2 beside the source, nothing at four blocks.
        for (int distance = 1; distance <= 3; distance++) {
            FluidState flowing = level.getFluidState(ORIGIN.east(distance));
            assertSame(ModFluids.HONEY_FLUID_FLOWING, flowing.getType());
            // distance 1 gives 8 - 2 = 6, distance 2 gives 4 and distance 3 gives 2.
            assertEquals(8 - 2 * distance, flowing.getAmount());
        }
        assertTrue(level.getFluidState(ORIGIN.east(4)).isEmpty());
        // isSame matches the fluid family, so this holds whether the block two north is still or
        // flowing.
        assertTrue(level.getFluidState(ORIGIN.north(2)).getType().isSame(ModFluids.HONEY_FLUID_STILL));
    }

    @Test
    void onlyTheHoneySourceFillsABucket() {
        floor(Blocks.STONE, 2);
        level.setBlock(ORIGIN, ModFluids.HONEY_FLUID_STILL.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        TestServer.tick(server, 200);
        HoneyFluidBlock honey = (HoneyFluidBlock) ModBlocks.HONEY_FLUID_BLOCK;

        // A flowing block yields an empty stack and stays in place.
        assertTrue(honey.pickupBlock(null, level, ORIGIN.east(), level.getBlockState(ORIGIN.east())).isEmpty());
        assertFalse(level.getBlockState(ORIGIN.east()).isAir());

        ItemStack bucket = honey.pickupBlock(null, level, ORIGIN, level.getBlockState(ORIGIN));
        assertTrue(bucket.is(ModItems.HONEY_BUCKET));
        assertTrue(level.getBlockState(ORIGIN).isAir());
        // Right after pickup the neighbour still holds flowing honey.
        assertTrue(level.getBlockState(ORIGIN.east()).getValue(LiquidBlock.LEVEL) > 0);
    }

    @Test
    void anEmptyBucketUsedOnALilyStemInTheWaterTakesNothingAndLeavesTheLily() {
        floor(Blocks.STONE, 0);
        level.setBlock(ORIGIN, ModBlocks.END_LILY_SEED.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(ORIGIN.above(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        ((EndLilySeedBlock) ModBlocks.END_LILY_SEED).grow(level, level.getRandom(), ORIGIN);
        // Growing the seed leaves a stem segment in the water above it.
        BlockPos stem = ORIGIN.above();
        assertEquals(PlantTripleShape.MIDDLE, level.getBlockState(stem).getValue(EndLilyBlock.SHAPE));
        // Beside the column, looking west at the stem segment.
        ServerPlayer player = player(2.5, 64.0, 0.5);
        player.setYRot(90.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));

        // The bucket use fails rather than filling, even though the stem stands in water.
        assertEquals(InteractionResult.FAIL, Items.BUCKET.use(level, player, InteractionHand.MAIN_HAND));
        assertEquals(PlantTripleShape.MIDDLE, level.getBlockState(stem).getValue(EndLilyBlock.SHAPE));
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
    }

    @Test
    void aBoneMealedLotusSeedInAPoolGrowsALeafPadBesideItsStem() {
        // An end stone floor under a 7 by 7 water pool at ORIGIN's height.
        floor(Blocks.END_STONE, 3);
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                level.setBlock(ORIGIN.offset(x, 0, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // Bone meal is applied at AGE 3.
        level.setBlock(ORIGIN, ModBlocks.END_LOTUS_SEED.defaultBlockState().setValue(EndLotusSeedBlock.AGE, 3), Block.UPDATE_ALL);
        EndLotusSeedBlock seed = (EndLotusSeedBlock) ModBlocks.END_LOTUS_SEED;

        seed.performBonemeal(level, level.getRandom(), ORIGIN, level.getBlockState(ORIGIN));

        assertTrue(level.getBlockState(ORIGIN).is(ModBlocks.END_LOTUS_STEM));
        // Counts leaves over the 7 by 7 pool layer and the layer above it.
        assertEquals(8, count(ModBlocks.END_LOTUS_LEAF, 3, 1));
    }

    @Test
    void eternalRunedFlavoliteTicksAndGivesARedstoneSignalByPlayerDistance() {
        floor(Blocks.STONE, 2);
        BlockPos node = ORIGIN;
        level.setBlock(node, ModBlocks.FLAVOLITE_RUNED_ETERNAL.defaultBlockState(), Block.UPDATE_ALL);
        // Placing the block also creates its block entity; a null here means the block entity type
        // is not bound to the block.
        EternalRunedFlavoliteBlockEntity blockEntity = (EternalRunedFlavoliteBlockEntity) level.getBlockEntity(node);
        assertNotNull(blockEntity);
        // 3.24 blocks from the block's centre: signal 15 - 3.
        ServerPlayer player = player(0.5, 64.0, 3.7);

        // A single tick is enough for the first distance scan.
        TestServer.tick(server, 1);
        BlockState state = level.getBlockState(node);
        assertEquals(12, state.getSignal(level, node, Direction.NORTH));
        assertTrue(state.isSignalSource());
        // The active runes and the redstone signal are switched on together by the same scan.
        assertTrue(state.getValue(RunedFlavoliteBlock.ACTIVE));

        // Beyond 15 blocks the next scan, ten ticks on, turns the signal and the runes off.
        player.setPos(0.5, 64.0, 30.0);
        // At z = 30 the player is about 29.5 blocks away; 10 ticks reach the next scan.
        TestServer.tick(server, 10);
        assertEquals(0, level.getBlockState(node).getSignal(level, node, Direction.NORTH));
        assertFalse(level.getBlockState(node).getValue(RunedFlavoliteBlock.ACTIVE));
    }

    @Test
    void buddingQuartzGrowsABudOnAFaceFromItsRandomTicks() {
        // The budding block stands alone in air, so every face is open for a bud.
        level.setBlock(ORIGIN, ModBlocks.BUDDING_QUARTZ.defaultBlockState(), Block.UPDATE_ALL);

        Direction grown = null;
        // Checks all six neighbours after each tick, for up to 100,000 ticks.
        for (int tick = 0; tick < 100_000 && grown == null; tick++) {
            TestServer.tick(server, 1);
            for (Direction direction : Direction.values()) {
                if (level.getBlockState(ORIGIN.relative(direction)).is(ModBlocks.SMALL_QUARTZ_CRYSTAL_BUD)) grown = direction;
            }
        }

        assertNotNull(grown);
        // The bud faces the way it grew, away from the budding block.
        assertEquals(grown, level.getBlockState(ORIGIN.relative(grown)).getValue(AmethystClusterBlock.FACING));
    }

    @Test
    void theCommonStartGivesTheNyliumEndStonesHardness() {
        // The two vanilla nyliums and the mod's resin nylium all take end stone's values.
        for (Block nylium : List.of(Blocks.CRIMSON_NYLIUM, Blocks.WARPED_NYLIUM, ModBlocks.RESIN_NYLIUM)) {
            assertEquals(Blocks.END_STONE.defaultDestroyTime(), nylium.defaultDestroyTime());
            assertEquals(Blocks.END_STONE.getExplosionResistance(), nylium.getExplosionResistance());
            // Destroy speed and map colour depend on the state and position, so they are read at
            // ORIGIN in this level.
            assertEquals(Blocks.END_STONE.defaultBlockState().getDestroySpeed(level, ORIGIN), nylium.defaultBlockState().getDestroySpeed(level, ORIGIN));
            assertSame(Blocks.END_STONE.defaultMapColor(), nylium.defaultBlockState().getMapColor(level, ORIGIN));
            assertSame(Blocks.END_STONE.defaultBlockState().getSoundType(), nylium.defaultBlockState().getSoundType());
        }
    }

    @Test
    void everyBlockItemIsInTheBlocksTabAndEveryItemInTheItemsTab() throws IllegalAccessException {
        CreativeModeTab blocksTab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("deadline", "blocks"));
        CreativeModeTab itemsTab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("deadline", "items"));
        // Fills each tab's display list, which getDisplayItems then returns.
        blocksTab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        itemsTab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        Set<Item> listed = new HashSet<>();
        blocksTab.getDisplayItems().forEach(stack -> listed.add(stack.getItem()));
        itemsTab.getDisplayItems().forEach(stack -> listed.add(stack.getItem()));

        int blockItems = 0;
        // Reflects over the public static fields of ModBlocks; blocks whose asItem is AIR have no
        // item form and are skipped.
        for (Field field : ModBlocks.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof Block block && block.asItem() != Items.AIR) {
                blockItems++;
                assertTrue(listed.contains(block.asItem()), field.getName());
            }
        }
        // Guards against a reflection scan that finds almost nothing and passes vacuously.
        assertTrue(blockItems > 300);
        // Items that are not block items come from creativeTabItems and must appear in one of the
        // two tabs.
        for (Item item : ModItems.creativeTabItems()) {
            assertTrue(listed.contains(item), item.toString());
        }
    }

    @Test
    void modSignsAreValidForTheSignBlockEntityTypes() {
        // The vanilla types' sets are fixed when built; ModBlocks still gets its signs into them.
        assertTrue(BlockEntityTypes.SIGN.isValid(ModBlocks.GLOAM_SIGN.defaultBlockState()));
        // The hanging sign type accepts the mod's hanging sign too.
        assertTrue(BlockEntityTypes.HANGING_SIGN.isValid(ModBlocks.TENANEA_HANGING_SIGN.defaultBlockState()));
        // A vanilla sign is still accepted, so the mod's signs are added without replacing the
        // vanilla ones.
        assertTrue(BlockEntityTypes.SIGN.isValid(Blocks.ACACIA_SIGN.defaultBlockState()));
        // A hanging sign is not valid for the plain sign type.
        assertFalse(BlockEntityTypes.SIGN.isValid(ModBlocks.GLOAM_HANGING_SIGN.defaultBlockState()));
    }
}
