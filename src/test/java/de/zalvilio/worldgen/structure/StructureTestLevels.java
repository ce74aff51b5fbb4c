package de.zalvilio.worldgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Stand-in levels for the structure tests, and placing pieces chunk by chunk as the game does. */
final class StructureTestLevels {
    private StructureTestLevels() {
    }

    /** A level whose ground is the block from minY to topY over the area. */
    static ServerLevel ground(Block block, int minX, int minZ, int maxX, int maxZ, int minY, int topY) {
        ServerLevel level = new ServerLevel(1234L);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= topY; y++) {
                    level.setBlock(pos.set(x, y, z), block.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        return level;
    }

    /** Places the start in every chunk its box meets, as the game does for each chunk it generates. */
    static void placeInChunks(StructureStart start, ServerLevel level, long seed) {
        BoundingBox box = start.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                ChunkPos chunkPos = new ChunkPos(cx, cz);
                start.placeInChunk(level, level.structureManager(), null, RandomSource.create(seed), chunkBox(level, chunkPos), chunkPos);
            }
        }
    }

    private static BoundingBox chunkBox(ServerLevel level, ChunkPos chunkPos) {
        return new BoundingBox(chunkPos.getMinBlockX(), level.getMinY(), chunkPos.getMinBlockZ(),
                chunkPos.getMaxBlockX(), level.getMaxY(), chunkPos.getMaxBlockZ());
    }

    /** Places the piece in every chunk its box meets, each with that chunk's box. */
    static void placeInChunks(StructurePiece piece, ServerLevel level, long seed) {
        BoundingBox box = piece.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                placeInChunk(piece, level, new ChunkPos(cx, cz), seed);
            }
        }
    }

    /** Places the part of the piece inside one chunk, as the game does for each chunk it generates. */
    static void placeInChunk(StructurePiece piece, ServerLevel level, ChunkPos chunkPos, long seed) {
        piece.postProcess(level, null, null, RandomSource.create(seed), chunkBox(level, chunkPos), chunkPos, piece.getBoundingBox().getCenter());
    }
}
