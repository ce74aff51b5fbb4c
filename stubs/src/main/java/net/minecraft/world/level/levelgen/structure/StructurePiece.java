// Stand-in for Minecraft's StructurePiece: a box of a structure, placed chunk by chunk and saved as NBT.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    private final StructurePieceType type;
    protected BoundingBox boundingBox;
    protected int genDepth;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    /** Reads the box ("BB") and depth ("GD") written by {@link #createTag}. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getIntOr("GD", 0), readBox(tag.getCompoundOrEmpty("BB")));
    }

    private static BoundingBox readBox(CompoundTag bb) {
        // "BB" is read and written as a compound of named min and max ints, unlike Minecraft,
        // which stores the box as an array of six ints, so boxes saved by the game do not match
        // this layout.
        return new BoundingBox(bb.getIntOr("minX", 0), bb.getIntOr("minY", 0), bb.getIntOr("minZ", 0),
                bb.getIntOr("maxX", 0), bb.getIntOr("maxY", 0), bb.getIntOr("maxZ", 0));
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        Identifier id = BuiltInRegistries.STRUCTURE_PIECE.getKey(type);
        tag.putString("id", String.valueOf(id));
        CompoundTag bb = new CompoundTag();
        bb.putInt("minX", boundingBox.minX());
        bb.putInt("minY", boundingBox.minY());
        bb.putInt("minZ", boundingBox.minZ());
        bb.putInt("maxX", boundingBox.maxX());
        bb.putInt("maxY", boundingBox.maxY());
        bb.putInt("maxZ", boundingBox.maxZ());
        tag.put("BB", bb);
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void move(int dx, int dy, int dz) {
        boundingBox.move(dx, dy, dz);
    }

    public StructurePieceType getType() {
        return type;
    }

    public int getGenDepth() {
        return genDepth;
    }

    public void setGenDepth(int genDepth) {
        this.genDepth = genDepth;
    }

    public Rotation getRotation() {
        // Always NONE for pieces that do not override it, unlike Minecraft, where a piece returns
        // the rotation set along with its orientation.
        return Rotation.NONE;
    }

    public static BoundingBox createBoundingBox(Stream<StructurePiece> pieces) {
        return BoundingBox.encapsulatingBoxes(pieces.map(StructurePiece::getBoundingBox).toList())
                .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }

    public static StructurePiece findCollisionPiece(List<StructurePiece> pieces, BoundingBox box) {
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(box)) return piece;
        }
        return null;
    }
}
