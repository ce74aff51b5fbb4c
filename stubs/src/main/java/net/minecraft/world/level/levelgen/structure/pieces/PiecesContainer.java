// Stand-in for Minecraft's PiecesContainer: a structure start's pieces, saved and loaded through their types.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer {
        pieces = List.copyOf(pieces);
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public BoundingBox calculateBoundingBox() {
        return StructurePiece.createBoundingBox(pieces.stream());
    }

    /** Each tag's "id" names the registered piece type that loads it. */
    public static PiecesContainer load(ListTag list, StructurePieceSerializationContext context) {
        List<StructurePiece> loaded = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof CompoundTag tag)) continue;
            // The id is used as stored, without Minecraft's lowercasing and renaming of old piece
            // ids.
            Identifier id = Identifier.parse(tag.getStringOr("id", ""));
            StructurePieceType type = BuiltInRegistries.STRUCTURE_PIECE.getValue(id);
            if (type == null) throw new IllegalStateException("Unknown structure piece id: " + id);
            loaded.add(type.load(context, tag));
        }
        return new PiecesContainer(loaded);
    }
}
