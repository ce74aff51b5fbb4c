/*
 * Builds one chunk's share of an End mountain and then decorates it with aurora crystal spikes.
 * postProcess calls placeMountain to raise end stone columns inside the horizontal radius around
 * center, topped with crystal moss where split noise allows. It then runs two crystal passes that
 * sample the WORLD_SURFACE heightmap and call crystal on end-stone ground. A single mutable
 * position is shared between postProcess and placeMountain. All placement works in chunk-local x
 * and z from 0 to 15, writing straight into the ChunkAccess with flag 0.
 */
package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import org.betterx.bclib.util.MHelper;

public class CrystalMountainPiece extends MountainPiece {

    /**
     * Block used for the top layer of covered mountain columns.
     */
    private BlockState top = ModBlocks.CRYSTAL_MOSS.defaultBlockState();

    public CrystalMountainPiece(BlockPos center, float radius, float height, RandomSource random, Holder<Biome> biome) {
        super(ModStructures.MOUNTAIN_PIECE, center, radius, height, random, biome);
    }

    /**
     * Deserialization constructor; the serialization context is not used and all state comes from
     * the tag through the superclass.
     */
    public CrystalMountainPiece(StructurePieceSerializationContext serializationContext, CompoundTag tag) {
        super(ModStructures.MOUNTAIN_PIECE, tag);
    }


    public void postProcess(
        WorldGenLevel world,
        StructureManager structureManager,
        ChunkGenerator chunkGenerator,
        RandomSource random,
        BoundingBox box,
        ChunkPos chunkPos,
        BlockPos pivot
    ) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // Shifting the chunk's minimum block coordinates right by 4 turns them back into chunk
        // coordinates, so this fetches the chunk being decorated.
        ChunkAccess chunk = world.getChunk(chunkPos.getMinBlockX() >> 4, chunkPos.getMinBlockZ() >> 4);
        Heightmap surface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE);

        placeMountain(world, chunkPos, chunk, mutable);

        // Large-crystal attempts scale with how far the surface at the chunk middle rises above
        // center.y + 24, one per 7 blocks, clamped to 0..8; surface 110 with center.y 60 gives
        // (110 - 84) / 7 = 3.
        int count = (surface.getFirstAvailable(8, 8) - (center.getY() + 24)) / 7;
        count = Mth.clamp(count, 0, 8);
        for (int i = 0; i < count; i++) {
            int radius = MHelper.randRange(2, 3, random);
            float fill = MHelper.randRange(0.0F, 1.0F, random);
            // Keeping x and z at least radius away from the chunk edges lets most of the footprint
            // fit inside the chunk; crystal still drops any column that falls outside it.
            int x = MHelper.randRange(radius, 15 - radius, random);
            int z = MHelper.randRange(radius, 15 - radius, random);
            int y = surface.getFirstAvailable(x, z);
            if (y > 60) {
                mutable.set(x, y, z);
                if (chunk.getBlockState(mutable.below()).is(Blocks.END_STONE)) {
                    // Height grows with radius and with surface altitude above 80; radius 2,
                    // factor 2 and y 100 give floor(4 + 6) = 10, while low surfaces can give zero
                    // or negative heights.
                    int height = MHelper.floor(radius * MHelper.randRange(1.5F, 3, random) + (y - 80) * 0.3F);
                    crystal(chunk, mutable, radius, height, fill, random);
                }
            }
        }
        // Small-crystal pass: one attempt per 2 blocks of rise, clamped to 4..8, so every chunk
        // gets at least four attempts; it uses radius 1..2, fill of only 0 or 1, and a lower
        // altitude floor of 20.
        count = (surface.getFirstAvailable(8, 8) - (center.getY() + 24)) / 2;
        count = Mth.clamp(count, 4, 8);
        for (int i = 0; i < count; i++) {
            int radius = MHelper.randRange(1, 2, random);
            float fill = random.nextBoolean() ? 0 : 1;
            int x = MHelper.randRange(radius, 15 - radius, random);
            int z = MHelper.randRange(radius, 15 - radius, random);
            int y = surface.getFirstAvailable(x, z);
            if (y > 20) {
                mutable.set(x, y, z);
                if (chunk.getBlockState(mutable.below()).is(Blocks.END_STONE)) {
                    int height = MHelper.floor(radius * MHelper.randRange(1.5F, 3, random) + (y - 80) * 0.3F);
                    crystal(chunk, mutable, radius, height, fill, random);
                }
            }
        }
    }

    /**
     * For each chunk column, dist is the squared horizontal distance to center, compared against
     * r2; columns at or beyond r2 are skipped.
     */
    private void placeMountain(WorldGenLevel world, ChunkPos chunkPos, ChunkAccess chunk, BlockPos.MutableBlockPos mutable) {
        Heightmap surface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE);
        Heightmap surfaceWg = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);

        int sectionX = chunkPos.getMinBlockX();
        int sectionZ = chunkPos.getMinBlockZ();

        for (int x = 0; x < 16; x++) {
            int worldX = x + sectionX;
            int dx = worldX - center.getX(); dx *= dx;

            mutable.setX(x);
            for (int z = 0; z < 16; z++) {
                int worldZ = z + sectionZ;
                int dz = worldZ - center.getZ(); dz *= dz;

                float dist = dx + dz;
                if (dist >= r2) continue;
                mutable.setZ(z);
                // Turns the squared distance into a falloff that is 1 at center and 0 at the rim;
                // a ratio of 0.5 gives 1 - 0.5^0.3 ≈ 0.19.
                dist = 1 - (float) Math.pow(dist / r2, 0.3);

                int minY = surface.getFirstAvailable(x, z);
                // Columns whose surface is below Y 10 are treated as void and left empty.
                if (minY < 10) continue;

                mutable.setY(minY);
                // Descends only through non end stone while the block below is not cave air, and
                // stops at Y 56.
                while (
                    !BetterEndFeatureSupport.isEndStoneLike(chunk.getBlockState(mutable))
                        && mutable.getY() > 56
                        && !chunk.getBlockState(mutable.below()).is(Blocks.CAVE_AIR)
                ) {
                    mutable.setY(mutable.getY() - 1);
                }

                // Starts the build at the descended surface, but never below the worldgen surface
                // height.
                minY = Math.max(mutable.getY(), surfaceWg.getFirstAvailable(x, z));
                // Columns whose base sits 8 or more blocks below center.y are skipped, so the
                // mountain is not built up from low ground.
                if (minY > center.getY() - 8) {

                    float maxY = dist * height * getHeightClamp(world, 12, worldX, worldZ);
                    if (maxY <= 0) continue;

                    // Two noise octaves scale the peak to roughen the silhouette before it is
                    // shifted up by center.y.
                    maxY *= (float) noise1.eval(worldX * 0.05, worldZ * 0.05) * 0.3f + 0.7f;
                    maxY *= (float) noise1.eval(worldX * 0.1, worldZ * 0.1) * 0.1f + 0.8f;
                    maxY += center.getY();
                    final int maxYI = (int) maxY;

                    final int cover = maxYI - 1;
                    double noise = SplitNoiseCondition.DEFAULT.getNoise(worldX, worldZ);
                    // Only the topmost placed block (maxYI - 1) becomes moss, and only where split
                    // noise exceeds -0.2; elsewhere the whole column is end stone.
                    final boolean needCover = noise > -0.2;

                    // Fills from one block below minY up to maxYI - 1; when minY - 1 is already at
                    // or above maxYI, nothing is placed.
                    for (int y = minY - 1; y < maxYI; y++) {
                        mutable.setY(y);
                        if (needCover && y == cover) {
                            chunk.setBlockState(mutable, top, 0);
                        } else {
                            chunk.setBlockState(mutable, Blocks.END_STONE.defaultBlockState(), 0);
                        }
                    }
                }
            }
        }
    }

    private void crystal(ChunkAccess chunk, BlockPos origin, int radius, int height, float fill, RandomSource random) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // Radius of the diamond-shaped footprint: radius 2 with fill 0 gives floor(2.5) = 2, so
        // only the 5 cells with |x|+|z| < 2; fill 1 gives 4, which is all of the 5x5 square except
        // its 4 corners.
        int max = MHelper.floor(fill * radius + radius + 0.5f);
        int maxY = height + origin.getY();

        final Heightmap surface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE);
        // Per-crystal slope factors from -1 to 1 tilt the top, so columns on one side end higher
        // than on the other.
        int coefX = MHelper.randRange(-1, 1, random);
        int coefZ = MHelper.randRange(-1, 1, random);

        for (int x = -radius; x <= radius; x++) {
            mutable.setX(x + origin.getX());
            if (mutable.getX() < 0 || mutable.getX() >= 16) continue;
            int ax = Math.abs(x);
            for (int z = -radius; z <= radius; z++) {
                mutable.setZ(z + origin.getZ());
                if (mutable.getZ() < 0 || mutable.getZ() >= 16) continue;
                int az = Math.abs(z);
                if (ax + az < max) {
                    int minY = surface.getFirstAvailable(mutable.getX(), mutable.getZ()) - MHelper.randRange(3, 7, random);
                    // Each column is rooted 3..7 blocks under the current surface but never deeper
                    // than 8 below the origin.
                    if (origin.getY() - minY > 8) minY = origin.getY() - 8;
                    final int columnMaxY = coefX * x + coefZ * z + maxY;
                    for (int y = minY; y < columnMaxY; y++) {
                        mutable.setY(y);
                        chunk.setBlockState(mutable, ModBlocks.AURORA_CRYSTAL.defaultBlockState(), 0);
                    }
                }
            }
        }
    }
}
