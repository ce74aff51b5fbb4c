/*
 * Saves a LakePiece into a ListTag with createTag, loads the list back with PiecesContainer.load,
 * and checks the loaded piece's type and bounding box. Both pieces are then placed, with the same
 * seed, into two levels prepared alike, and every block in the compared region must match. A lake
 * center of y 60 leads to the water and air checks at 57 and 61.
 */
package de.zalvilio.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.zalvilio.worldgen.structure.piece.LakePiece;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Pieces saved with a chunk load back through their registered type and build the same blocks. */
class StructurePieceSaveTest {
    /**
     * One context is shared by saving and loading, so both sides use the same registry access and
     * template manager.
     */
    private static final StructurePieceSerializationContext CONTEXT =
            new StructurePieceSerializationContext(RegistryAccess.EMPTY, new StructureTemplateManager());

    @BeforeAll
    static void init() {
        Launcher.start(EnvType.SERVER);
    }

    @Test
    void aSavedLakePieceLoadsBackAndCarvesTheSameLake() {
        // The lake is centered at 0, 60, 0 and built with the random seeded 3.
        LakePiece piece = new LakePiece(new BlockPos(0, 60, 0), 12.0f, 6.0f, RandomSource.create(3L), null);
        ListTag saved = new ListTag();
        // The piece is saved into a list, the form PiecesContainer.load reads.
        saved.add(piece.createTag(CONTEXT));

        // Loading must go through the piece's registered type to give a LakePiece back.
        StructurePiece loaded = PiecesContainer.load(saved, CONTEXT).pieces().get(0);
        assertInstanceOf(LakePiece.class, loaded);
        BoundingBox box = piece.getBoundingBox();
        assertEquals(box, loaded.getBoundingBox());

        // Both levels get the same end stone ground over the box's x and z, from y 50 to 62.
        ServerLevel original = StructureTestLevels.ground(Blocks.END_STONE, box.minX(), box.minZ(), box.maxX(), box.maxZ(), 50, 62);
        ServerLevel reloaded = StructureTestLevels.ground(Blocks.END_STONE, box.minX(), box.minZ(), box.maxX(), box.maxZ(), 50, 62);
        // The same seed 1 for both placements, so any difference between the levels comes from
        // what the saved piece kept.
        StructureTestLevels.placeInChunks(piece, original, 1L);
        StructureTestLevels.placeInChunks(loaded, reloaded, 1L);

        // Water below the lake surface, air above it, at the center.
        assertEquals(Blocks.WATER, original.getBlockState(new BlockPos(0, 57, 0)).getBlock());
        assertEquals(Blocks.AIR, original.getBlockState(new BlockPos(0, 61, 0)).getBlock());
        // Every position from y 50 up to the box's top, across its x and z, must hold the same
        // state in both levels.
        for (BlockPos pos : BlockPos.betweenClosed(box.minX(), 50, box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
            assertEquals(original.getBlockState(pos), reloaded.getBlockState(pos), "at " + pos);
        }
    }
}
