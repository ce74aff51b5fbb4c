// Stand-in for Minecraft's StructurePiecesBuilder: collects the pieces of a generation stub.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    public void offsetPiecesVertically(int dy) {
        for (StructurePiece piece : pieces) piece.move(0, dy, 0);
    }

    public BoundingBox getBoundingBox() {
        return StructurePiece.createBoundingBox(pieces.stream());
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public PiecesContainer build() {
        return new PiecesContainer(pieces);
    }
}
