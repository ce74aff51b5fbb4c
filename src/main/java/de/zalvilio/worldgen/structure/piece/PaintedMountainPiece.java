/*
 * Fills a round mountain shape with repeating horizontal bands of the given block states, writing
 * straight into chunk data during postProcess. The placement inputs (center, r2, height, noise1
 * and getHeightClamp) come from the MountainPiece base; this class adds only the band list, which
 * is saved by block id and restored from NBT. For each column closer to the center than r2 allows,
 * it finds the ground. If the ground is no more than 8 blocks below the center, it raises a noisy
 * peak whose height falls off toward the edge and picks each block's band from its Y plus a
 * per-column offset.
 */
package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.util.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import org.betterx.bclib.util.MHelper;

public class PaintedMountainPiece extends MountainPiece {
    /**
     * Bands in order; only the block is saved, so any state properties reset to defaults when the
     * piece is reloaded.
     */
    private BlockState[] slices;

    public PaintedMountainPiece(
            BlockPos center,
            float radius,
            float height,
            RandomSource random,
            Holder<Biome> biome,
            BlockState[] slices) {
        super(ModStructures.PAINTED_MOUNTAIN_PIECE, center, radius, height, random, biome);
        this.slices = slices;
    }

    public PaintedMountainPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(ModStructures.PAINTED_MOUNTAIN_PIECE, tag);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Writes a count followed by one key per band: slice_0, slice_1 and so on.
        tag.putInt("slice_count", slices.length);
        for (int i = 0; i < slices.length; i++) {
            tag.putString("slice_" + i, BuiltInRegistries.BLOCK.getKey(slices[i].getBlock()).toString());
        }
    }

    @Override
    protected void fromNbt(CompoundTag tag) {
        super.fromNbt(tag);
        // A missing count gives an empty band list.
        int count = tag.getIntOr("slice_count", 0);
        slices = new BlockState[count];
        for (int i = 0; i < slices.length; i++) {
            // A missing band key falls back to end stone.
            Identifier id = Identifier.parse(tag.getStringOr("slice_" + i, "minecraft:end_stone"));
            Block block = BuiltInRegistries.BLOCK.getValue(id);
            slices[i] = block.defaultBlockState();
        }
    }

    @Override
    public void postProcess(
            WorldGenLevel world,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox box,
            ChunkPos chunkPos,
            BlockPos pivot) {
        // Works one chunk at a time, starting from the chunk's minimum block corner and reading
        // that chunk's two surface heightmaps.
        int sectionX = chunkPos.getMinBlockX();
        int sectionZ = chunkPos.getMinBlockZ();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        ChunkAccess chunk = world.getChunk(sectionX >> 4, sectionZ >> 4);
        Heightmap surface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE);
        Heightmap surfaceWg = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);

        for (int x = 0; x < 16; x++) {
            int worldX = x + sectionX;
            int dx = worldX - center.getX();
            // Squared X distance; it is added to the squared Z distance below and compared against
            // r2.
            dx *= dx;
            mutable.setX(x);
            for (int z = 0; z < 16; z++) {
                int worldZ = z + sectionZ;
                int dz = worldZ - center.getZ();
                dz *= dz;
                float dist = dx + dz;
                if (!(dist >= r2)) {
                    mutable.setZ(z);
                    // Normalised falloff, 1 at the center and 0 at the edge; for example, dist 50
                    // with r2 200 gives 0.75.
                    dist = 1.0f - dist / r2;
                    // Starts just below the first free block and steps downward while the block is
                    // air and Y stays above 50.
                    int minY = surface.getFirstAvailable(x, z);
                    mutable.setY(minY - 1);
                    while (chunk.getBlockState(mutable).isAir() && mutable.getY() > 50) {
                        mutable.setY(minY--);
                    }
                    // The ground is taken as the higher of the walked level and the worldgen
                    // surface.
                    minY = Math.max(mutable.getY(), surfaceWg.getFirstAvailable(x, z));
                    // Columns whose ground lies 8 or more blocks below the center are left alone;
                    // with center Y 80, the ground must be at 73 or above.
                    if (minY > center.getY() - 8) {
                        // Peak height above the center before noise: falloff times height times
                        // the clamp value from the base class.
                        float maxY = dist * height * getHeightClamp(world, 10, worldX, worldZ);
                        if (!(maxY <= 0)) {
                            // Assuming noise in -1..1, these two factors scale the height by 0.4
                            // to 1.0 and by 0.8 to 1.0.
                            maxY *= (float) noise1.eval(worldX * 0.05, worldZ * 0.05) * 0.3f + 0.7f;
                            maxY *= (float) noise1.eval(worldX * 0.1, worldZ * 0.1) * 0.1f + 0.9f;
                            maxY += (float) center.getY();
                            // A per-column band shift, so the bands undulate rather than lying
                            // flat; with noise in -1..1 it ranges from 0 to 14.
                            float offset = (float) (noise1.eval(worldX * 0.07, worldZ * 0.07) * 5.0
                                    + noise1.eval(worldX * 0.2, worldZ * 0.2) * 2.0 + 7.0);
                            // Fills from one block below the ground up to the peak, overwriting
                            // whatever is already there.
                            for (int y = minY - 1; y < maxY; y++) {
                                mutable.setY(y);
                                // Each band spans about 1/0.65, or roughly 1.5 blocks; for
                                // example, y 64 with offset 7 gives floor(46.15) = 46, which is
                                // index 2 with 4 bands.
                                int index = MHelper.floor((y + offset) * 0.65f) % slices.length;
                                // Writes through the chunk directly rather than through the world
                                // accessor.
                                chunk.setBlockState(mutable, slices[index], 0);
                            }
                        }
                    }
                }
            }
        }
    }
}
