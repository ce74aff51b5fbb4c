/*
 * Tests structure types of the mod end to end: each test builds ground or a bare level, wraps it
 * in a FlatTerrain generator for a chosen biome, asks the structure for its start and places the
 * pieces through StructureTestLevels. Lake, painted mountain and shipwreck tests call
 * findGenerationPoint on a context and build the stub's pieces, while the End city and cell maze
 * tests run the full Structure.generate. Templates and template pools are registered per test,
 * just before the structure that reads them is created. Launcher.start runs once before all tests.
 */
package de.zalvilio.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.mixin.TemplateStructurePieceAccessor;
import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.structure.piece.DeadlineShipwreckPiece;
import de.zalvilio.worldgen.structure.piece.LakePiece;
import de.zalvilio.worldgen.structure.piece.PaintedMountainPiece;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.EndCityStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Structure types find their start on flat terrain and build their pieces on a stand-in level. */
class StructureGenerationTest {
    /**
     * FlatTerrain reports this height, and the ground filled below it reaches SURFACE - 1, so the
     * top ground block sits at 63.
     */
    private static final int SURFACE = 64;

    @BeforeAll
    static void init() {
        Launcher.start(EnvType.SERVER);
    }

    /**
     * Builds the stub's pieces builder, which the structure fills when the stub is made.
     */
    private static List<StructurePiece> pieces(Structure.GenerationStub stub) {
        return stub.getPiecesBuilder().build().pieces();
    }

    @Test
    void aMegaLakeStartsInItsBiomeAndCarvesItsLake() {
        // End stone fills chunk 0,0 (x and z from 0 to 15) from y 50 to 63.
        ServerLevel level = StructureTestLevels.ground(Blocks.END_STONE, 0, 0, 15, 15, 50, SURFACE - 1);
        Structure.GenerationContext context = new FlatTerrain(SURFACE, FlatTerrain.biome(ModBiomes.MEGALAKE))
                .context(new StructureTemplateManager(), level, new ChunkPos(0, 0), 5L);

        Optional<Structure.GenerationStub> stub = new MegaLakeStructure(new Structure.StructureSettings()).findGenerationPoint(context);

        assertTrue(stub.isPresent());
        // The stub's position is the lake center, at 64 - 3 = 61.
        BlockPos center = stub.get().position();
        // The lake surface lies 3 below the sampled terrain.
        assertEquals(SURFACE - 3, center.getY());
        StructurePiece lake = pieces(stub.get()).get(0);
        assertInstanceOf(LakePiece.class, lake);
        // The lake is placed in the chunk that holds its center.
        StructureTestLevels.placeInChunk(lake, level, new ChunkPos(center), 5L);
        // One block below the 61 center is water, one above is air.
        assertEquals(Blocks.WATER, level.getBlockState(center.below()).getBlock());
        assertEquals(Blocks.AIR, level.getBlockState(center.above()).getBlock());
    }

    @Test
    void aMegaLakeNeedsItsBiome() {
        ServerLevel level = new ServerLevel(5L);
        // A bare level and the crystal mountains biome: with this biome the lake finds no start.
        Structure.GenerationContext context = new FlatTerrain(SURFACE, FlatTerrain.biome(ModBiomes.CRYSTAL_MOUNTAINS))
                .context(new StructureTemplateManager(), level, new ChunkPos(0, 0), 5L);

        assertTrue(new MegaLakeStructure(new Structure.StructureSettings()).findGenerationPoint(context).isEmpty());
    }

    @Test
    void aPaintedMountainRaisesBandsOfItsPalette() {
        // The ground spans x and z from -16 to 31, the 3 by 3 chunks around chunk 0,0, so a
        // mountain reaching past chunk 0,0 still stands on ground.
        ServerLevel level = StructureTestLevels.ground(Blocks.END_STONE, -16, -16, 31, 31, 50, SURFACE - 1);
        Structure.GenerationContext context = new FlatTerrain(SURFACE, FlatTerrain.biome(ModBiomes.PAINTED_MOUNTAINS))
                .context(new StructureTemplateManager(), level, new ChunkPos(0, 0), 9L);

        Structure.GenerationStub stub = new MountainFamilyStructure(new Structure.StructureSettings()).findGenerationPoint(context).orElseThrow();
        StructurePiece mountain = pieces(stub).get(0);
        assertInstanceOf(PaintedMountainPiece.class, mountain);
        StructureTestLevels.placeInChunk(mountain, level, new ChunkPos(stub.position()), 9L);

        Set<Block> palette = Set.of(Blocks.END_STONE, ModBlocks.FLAVOLITE, ModBlocks.VIOLECITE);
        // The block three above the stub position must be one of the palette's band blocks.
        BlockPos peak = stub.position().above(3);
        assertTrue(palette.contains(level.getBlockState(peak).getBlock()), "band block at " + peak);
    }

    @Test
    void aShipwreckIsSeatedOnTheFloorUnderIt() {
        StructureTemplateManager templates = new StructureTemplateManager();
        // The four templates are identical 3 by 2 by 5 boxes with an acacia floor, so whichever
        // one the wreck uses, the result is the same.
        for (int i = 1; i <= 4; i++) {
            TestTemplates.box(3, 2, 5).floor(Blocks.ACACIA_PLANKS).register(templates, "deadline:shipwreck/ocean_" + i);
        }
        ServerLevel level = StructureTestLevels.ground(Blocks.END_STONE, -16, -16, 31, 31, 50, SURFACE - 1);
        Structure.GenerationContext context = new FlatTerrain(SURFACE, FlatTerrain.biome(ModBiomes.MEGALAKE))
                .context(templates, level, new ChunkPos(0, 0), 3L);

        Structure.GenerationStub stub = new DeadlineShipwreckStructure(new Structure.StructureSettings(), false)
                .findGenerationPoint(context).orElseThrow();
        StructurePiece wreck = pieces(stub).get(0);
        assertInstanceOf(DeadlineShipwreckPiece.class, wreck);
        // The same seed 3 as the context.
        StructureTestLevels.placeInChunks(wreck, level, 3L);

        // A 2-high wreck settles with its lower half below the floor (the top ground block at 63):
        // its planks replace the ground layer under that.
        BoundingBox box = wreck.getBoundingBox();
        // A 2-high wreck whose upper layer ends at the top ground block 63 has its lowest layer at
        // 62.
        assertEquals(SURFACE - 2, box.minY());
        int planks = 0;
        // Only the layer at y 62 is scanned, within the wreck's box.
        for (BlockPos pos : BlockPos.betweenClosed(box.minX(), SURFACE - 2, box.minZ(), box.maxX(), SURFACE - 2, box.maxZ())) {
            if (level.getBlockState(pos).is(Blocks.ACACIA_PLANKS)) {
                planks++;
            }
        }
        // 15 is 3 × 5, the template's whole footprint in either rotation, so every cell of that
        // layer holds planks.
        assertEquals(15, planks);
    }

    @Test
    void aShipwreckOverTheVoidHasNoStart() {
        // No ground is placed, and FlatTerrain reports the level's minimum height, so the wreck
        // finds nothing to rest on.
        ServerLevel level = new ServerLevel(3L);
        Structure.GenerationContext context = new FlatTerrain(level.getMinY(), FlatTerrain.biome(ModBiomes.MEGALAKE))
                .context(new StructureTemplateManager(), level, new ChunkPos(0, 0), 3L);

        assertTrue(new DeadlineShipwreckStructure(new Structure.StructureSettings(), false).findGenerationPoint(context).isEmpty());
    }

    @Test
    void anEndCityGrowsTheModsLayoutAndItsPiecesSpawnersGetIllagers() {
        // The trial spawner sits at 6,6,6, the middle of the 13-wide floor on x and z.
        StructureTemplateManager templates = new StructureTemplateManager();
        // The second floor every city starts with, with a trial spawner where the End city table lists one.
        TestTemplates.box(13, 8, 13).block(6, 6, 6, Blocks.TRIAL_SPAWNER).register(templates, "minecraft:end_city/second_floor_1");
        ServerLevel level = new ServerLevel(11L);

        // The predicate in generate accepts every biome, so the biome named here does not block
        // the start.
        StructureStart start = new FlatTerrain(SURFACE, FlatTerrain.biome(ModBiomes.MEGALAKE))
                .generate(Holder.direct(new EndCityStructure(new Structure.StructureSettings())), templates, level, new ChunkPos(0, 0));
        // Each piece is cast to the mixin accessor to read its template name; the list keeps the
        // pieces' order, so an index into it is also an index into getPieces.
        List<String> names = start.getPieces().stream().map(piece -> ((TemplateStructurePieceAccessor) piece).deadline$getTemplateName()).toList();
        // The game's start here lays only the base floor; the mod's generator stacks the floors and raises towers.
        assertTrue(names.containsAll(List.of("base_floor", "second_floor_1", "third_roof", "tower_base")), names.toString());
        StructureTestLevels.placeInChunks(start, level, 11L);

        // The first piece named second_floor_1 is the one whose box is scanned for the spawner.
        BoundingBox floor = start.getPieces().get(names.indexOf("second_floor_1")).getBoundingBox();
        // Every position in that box is tried, and the first trial spawner block entity found is
        // used.
        TrialSpawnerBlockEntity spawner = BlockPos.betweenClosedStream(floor.minX(), floor.minY(), floor.minZ(), floor.maxX(), floor.maxY(), floor.maxZ())
                .map(level::getBlockEntity).filter(TrialSpawnerBlockEntity.class::isInstance).map(TrialSpawnerBlockEntity.class::cast)
                .findFirst().orElseThrow();
        // getStringOr gives an empty string when an entry has no id, so such entries never match
        // the vindicator.
        assertTrue(spawner.getTrialSpawner().normalConfig().spawnPotentialsDefinition().unwrap().stream()
                .anyMatch(entry -> "minecraft:vindicator".equals(entry.value().entityToSpawn().getStringOr("id", ""))));
    }

    @Test
    void aSunkenShipwreckSettlesOnTheFloorUnderTheWater() {
        StructureTemplateManager templates = new StructureTemplateManager();
        for (int i = 1; i <= 4; i++) {
            TestTemplates.box(3, 2, 5).floor(Blocks.ACACIA_PLANKS).register(templates, "deadline:shipwreck/ocean_" + i);
        }
        // The ground of the earlier case, under eight blocks of lake water.
        ServerLevel level = StructureTestLevels.ground(Blocks.END_STONE, -16, -16, 31, 31, 50, SURFACE - 1);
        // Water fills y 64 to 71, eight layers, over the whole ground area.
        for (BlockPos pos : BlockPos.betweenClosed(-16, SURFACE, -16, 31, SURFACE + 7, 31)) {
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // FlatTerrain still reports 64, the same height as in the dry case.
        Structure.GenerationContext context = new FlatTerrain(SURFACE, FlatTerrain.biome(ModBiomes.MEGALAKE))
                .context(templates, level, new ChunkPos(0, 0), 3L);

        Structure.GenerationStub stub = new DeadlineShipwreckStructure(new Structure.StructureSettings(), false)
                .findGenerationPoint(context).orElseThrow();
        StructurePiece wreck = pieces(stub).get(0);
        StructureTestLevels.placeInChunks(wreck, level, 3L);

        // Seated on the floor as on dry ground, not on the water's surface.
        assertEquals(SURFACE - 2, wreck.getBoundingBox().minY());
        // The corner of the wreck's box on the y 62 layer holds planks, so the wreck sits in the
        // ground and not in the water.
        assertTrue(level.getBlockState(new BlockPos(wreck.getBoundingBox().minX(), SURFACE - 2, wreck.getBoundingBox().minZ())).is(Blocks.ACACIA_PLANKS));
    }

    @Test
    void aCellMazeUnderTheSurfaceGetsALadderShaftUpToIt() {
        StructureTemplateManager templates = new StructureTemplateManager();
        // A start room with a door on each side, and dead-end rooms: five rooms, the fewest a maze keeps.
        hollowRoom().jigsaw(4, 1, 2, Direction.EAST, "deadline:door", "deadline:cell_maze/rooms")
                .jigsaw(0, 1, 2, Direction.WEST, "deadline:door", "deadline:cell_maze/rooms")
                .jigsaw(2, 1, 4, Direction.SOUTH, "deadline:door", "deadline:cell_maze/rooms")
                .jigsaw(2, 1, 0, Direction.NORTH, "deadline:door", "deadline:cell_maze/rooms")
                .register(templates, "deadline:cell_maze/start");
        // A cell has one door only, so each cell ends its branch.
        hollowRoom().jigsaw(0, 1, 2, Direction.WEST, "deadline:door", "deadline:cell_maze/rooms").register(templates, "deadline:cell_maze/cell");
        // The ground spans x and z from -32 to 31 and y from 30 to 63, giving room for a maze dug
        // below the surface.
        ServerLevel level = StructureTestLevels.ground(Blocks.END_STONE, -32, -32, 31, 31, 30, SURFACE - 1);
        // The pools go into the level's own registry, the one the full generation reads.
        Registry<StructureTemplatePool> pools = level.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
        // A pool with no elements, the fallback named by both other pools.
        Holder<StructureTemplatePool> empty = Registry.registerForHolder(pools, Identifier.withDefaultNamespace("empty"), TestTemplates.pool(null));
        Registry.register(pools, Identifier.parse("deadline:cell_maze/start_pool"), TestTemplates.pool(empty, "deadline:cell_maze/start"));
        Registry.register(pools, Identifier.parse("deadline:cell_maze/rooms"), TestTemplates.pool(empty, "deadline:cell_maze/cell"));

        StructureStart start = new FlatTerrain(SURFACE, FlatTerrain.biome(ModBiomes.HONEYGLOAM_GROVE))
                .generate(Holder.direct(new CellMazeStructure(new Structure.StructureSettings())), templates, level, new ChunkPos(0, 0));
        // The start must be valid before its pieces are placed.
        assertTrue(start.isValid());
        StructureTestLevels.placeInChunks(start, level, 13L);

        // The maze lies under at least 5 blocks of ground; a ladder climbs from its top to an opening in the top ground block.
        BoundingBox box = start.getBoundingBox();
        // The layer at y 62, one below the top ground block, is scanned across the maze's x and z
        // for ladders.
        List<BlockPos> shafts = BlockPos.betweenClosedStream(box.minX(), SURFACE - 2, box.minZ(), box.maxX(), SURFACE - 2, box.maxZ())
                .filter(pos -> level.getBlockState(pos).is(Blocks.LADDER)).map(BlockPos::immutable).toList();
        assertFalse(shafts.isEmpty(), "no ladder under the surface");
        BlockPos shaft = shafts.get(0);
        // The block above the shaft's top, in the top ground block at y 63, must be air.
        assertTrue(level.getBlockState(shaft.above()).isAir(), "no opening above the shaft");
        // Every block from just above the maze's box up to y 62 in the shaft's column must be a
        // ladder.
        for (int y = box.maxY() + 1; y < SURFACE - 1; y++) {
            assertEquals(Blocks.LADDER, level.getBlockState(new BlockPos(shaft.getX(), y, shaft.getZ())).getBlock(), "shaft at y " + y);
        }
    }

    /** A 5-cube room with a stone floor and air above it, for a structure dug into the ground. */
    private static TestTemplates hollowRoom() {
        // Layers 2 to 4 are set to air in all 25 columns; layer 1, where the jigsaws are put, gets
        // no air here.
        TestTemplates room = TestTemplates.box(5, 5, 5).floor(Blocks.STONE);
        for (BlockPos pos : BlockPos.betweenClosed(0, 2, 0, 4, 4, 4)) {
            room.block(pos.getX(), pos.getY(), pos.getZ(), Blocks.AIR);
        }
        return room;
    }
}
