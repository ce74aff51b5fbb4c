// Stand-in for Minecraft's StructureManager: the structure starts of a level, kept in a list, and the
// lookup of the start whose pieces hold a position.
package net.minecraft.world.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new CopyOnWriteArrayList<>();

    /** The game records a start when its chunk is generated. */
    public void setStartForStructure(Structure structure, StructureStart start) {
        if (start.isValid() && start.getStructure() == structure) starts.add(start);
    }

    /** The start of that structure with a piece whose box holds pos, or INVALID_START. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.getStructure() != structure || !start.getBoundingBox().isInside(pos)) continue;
            for (StructurePiece piece : start.getPieces()) {
                if (piece.getBoundingBox().isInside(pos)) return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
