/*
 * Tests CatacombJigsawAssembler.assemble on templates registered here and pools held in a fresh
 * MappedRegistry. The context helper builds a GenerationContext whose RegistryAccess hands back
 * that one pool registry, so the assembler finds the room pool by its id there. The first test
 * chains rooms from a one-door start room and two-door rooms, then checks the piece and room
 * counts, each piece center's distance from the start and that no two pieces overlap. The second
 * test passes a start pool with no elements and checks the reason the result reports.
 */
package de.zalvilio.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The catacomb's jigsaw assembler, fed a start pool and a room pool built here. */
class CatacombJigsawAssemblerTest {
    /**
     * Every jigsaw in these templates is given DOOR and ROOM_POOL, and the room pool is registered
     * under ROOM_POOL's id so the assembler can resolve it by name.
     */
    private static final String DOOR = "deadline:door";
    private static final String ROOM_POOL = "deadline:catacomb/room";

    /**
     * Runs once, in the server environment, before any test of the class touches blocks or
     * registries.
     */
    @BeforeAll
    static void init() {
        Launcher.start(EnvType.SERVER);
    }

    /**
     * The chunk generator and random state are passed as null, so these tests only pass while
     * assemble reads nothing from them.
     */
    private static Structure.GenerationContext context(StructureTemplateManager templates, Registry<StructureTemplatePool> pools) {
        RegistryAccess access = new RegistryAccess() {
            // The key is ignored: a lookup for any registry, not only template pools, gets the
            // pool registry back through an unchecked cast.
            @Override
            @SuppressWarnings("unchecked")
            public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
                return (Registry<E>) pools;
            }
        };
        // Fixed seeds (7 for the random source, 1234 for the world and the level) make the
        // assembled layout the same on every run.
        return new Structure.GenerationContext(access, null, null, templates, RandomSource.create(7L), 1234L, new ChunkPos(0, 0),
                new ServerLevel(1234L));
    }

    @Test
    void joinsRoomsFromThePoolUpToThePieceLimitWithoutOverlap() {
        StructureTemplateManager templates = new StructureTemplateManager();
        // The start room has a single door, on its east face at x 4, the last column of the 5-wide
        // box, halfway along z.
        TestTemplates.box(5, 5, 5).floor(Blocks.STONE)
                .jigsaw(4, 1, 2, Direction.EAST, DOOR, ROOM_POOL)
                .register(templates, "deadline:catacomb/start_room");
        // A door on the west face and one on the east face let each placed room take one more
        // room, so the chain can keep growing until the piece limit stops it.
        TestTemplates.box(5, 5, 5).floor(Blocks.STONE)
                .jigsaw(0, 1, 2, Direction.WEST, DOOR, ROOM_POOL)
                .jigsaw(4, 1, 2, Direction.EAST, DOOR, ROOM_POOL)
                .register(templates, "deadline:catacomb/room_a");

        MappedRegistry<StructureTemplatePool> pools = new MappedRegistry<>(Registries.TEMPLATE_POOL);
        // A pool with no elements, registered as a holder so the start and room pools can name it
        // as their fallback.
        Holder<StructureTemplatePool> empty = Registry.registerForHolder(pools, Identifier.withDefaultNamespace("empty"), TestTemplates.pool(null));
        Registry.register(pools, Identifier.parse(ROOM_POOL), TestTemplates.pool(empty, "deadline:catacomb/room_a"));
        // The start pool is held directly and never registered; only the room pool must be found
        // by id.
        Holder<StructureTemplatePool> start = Holder.direct(TestTemplates.pool(empty, "deadline:catacomb/start_room"));

        BlockPos startPos = new BlockPos(8, 30, 8);
        // The result is expected to reach 6 pieces, and 80 is the distance from startPos that the
        // check below holds every piece center to on x and on z.
        CatacombJigsawAssembler.AssemblyResult result = CatacombJigsawAssembler.assemble(
                context(templates, pools), start, 8, 6, startPos, 80, LiquidSettings.IGNORE_WATERLOGGING);

        // The failure reason is the assertion message, so a failed assembly shows why it failed.
        assertTrue(result.success(), result.failureReason());
        // Six pieces are the start room plus five rooms taken from the room pool.
        assertEquals(6, result.pieceCount());
        // The start piece counts as a room, and every piece from the room pool adds one.
        assertEquals(6, result.roomCount());
        // On success the builder is present; building it gives the placed pieces in order.
        List<StructurePiece> pieces = result.builder().orElseThrow().build().pieces();
        assertEquals(6, pieces.size());
        for (int i = 0; i < pieces.size(); i++) {
            BoundingBox box = pieces.get(i).getBoundingBox();
            // X and z are checked separately, so the allowed area is a square of side 161 around
            // startPos; the height of a piece is not checked.
            assertTrue(Math.abs(box.getCenter().getX() - startPos.getX()) <= 80 && Math.abs(box.getCenter().getZ() - startPos.getZ()) <= 80);
            // Starting j at i + 1 checks each pair once: 15 pairs for 6 pieces.
            for (int j = i + 1; j < pieces.size(); j++) {
                assertFalse(box.intersects(pieces.get(j).getBoundingBox()), "pieces " + i + " and " + j + " overlap");
            }
        }
    }

    @Test
    void anEmptyStartPoolFailsWithItsReason() {
        MappedRegistry<StructureTemplatePool> pools = new MappedRegistry<>(Registries.TEMPLATE_POOL);
        // The registry holds nothing and no template is registered; the empty start pool alone
        // must end the assembly with a failure.
        CatacombJigsawAssembler.AssemblyResult result = CatacombJigsawAssembler.assemble(
                context(new StructureTemplateManager(), pools), Holder.direct(TestTemplates.pool(null)), 8, 9, new BlockPos(8, 30, 8), 80,
                LiquidSettings.IGNORE_WATERLOGGING);

        assertFalse(result.success());
        // The reason is compared as the exact string the assembler reports.
        assertEquals("empty_start_pool", result.failureReason());
    }
}
