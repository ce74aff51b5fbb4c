/*
 * Grows a spire of stacked, jagged end stone spheres on the terrain at the origin column, then
 * turns its exposed top faces into a surface block and scatters bushes on them. place finds the
 * surface height, checks for terrain three and six blocks below, then stacks 3 to 7 spheres whose
 * radius grows with height; each sphere is drawn by placeRoughSphere and recorded in a
 * SpireExtents box. collectAndTopify scans that box for end stone with air above, swaps it to the
 * top surface state and fills a list that decorateTopSurface then reads. All writes are clipped to
 * a PlacementBounds of the origin chunk and its neighbours, and the block state getters and
 * isTerrain are protected so they can be overridden.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModWorldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class SpireFeature extends Feature<NoneFeatureConfiguration> {

    public SpireFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();

        if (!WorldgenBounds.canAccessColumn(level, context.origin().getX(), context.origin().getZ())) {
            return false;
        }

        BlockPos baseOrigin = new BlockPos(
                context.origin().getX(),
                level.getHeight(
                        Heightmap.Types.WORLD_SURFACE_WG,
                        context.origin().getX(),
                        context.origin().getZ()
                ),
                context.origin().getZ()
        );
        // Checked before the block reads below, since the deepest of them is six blocks down.
        if (!WorldgenBounds.canAccess(level, baseOrigin.below(6))) {
            return false;
        }

        // Rejects surfaces below y 10 and spots without terrain at both three and six blocks down,
        // so the base rests on terrain.
        if (baseOrigin.getY() < 10 || !isTerrain(level.getBlockState(baseOrigin.below(3))) || !isTerrain(level.getBlockState(baseOrigin.below(6)))) {
            return false;
        }

        // Mth.nextInt includes both ends, so this gives 3 to 7 segments.
        int segments = Mth.nextInt(random, 3, 7);

        float currentY = 0.0F;
        // The first segment reuses this 2 to 3 block radius; later segments draw from larger
        // ranges.
        float previousRadius = randomRange(random, 2.0F, 3.0F);
        List<BlockPos> topSurface = new ArrayList<>();
        ChunkPos centerChunk = ChunkPos.containing(baseOrigin);
        // One chunk of margin gives a 48 by 48 block area; for a centre chunk starting at x 0 it
        // spans x -16 to 31.
        PlacementBounds bounds = PlacementBounds.around(centerChunk, 1);
        SpireExtents extents = new SpireExtents(baseOrigin);

        for (int i = 0; i < segments; i++) {
            // The minimum radius climbs 1.3 per segment: segment 1 draws 3.8 to 5.3 and segment 4
            // draws 7.7 to 9.2, so the spire widens upward.
            float minRadius = 2.5F + i * 1.3F;
            float radius = i == 0 ? previousRadius : randomRange(random, minRadius, minRadius + 1.5F);

            BlockPos sphereCenter = baseOrigin.above(Mth.floor(currentY));
            extents.includeSphere(sphereCenter, radius);
            placeRoughSphere(level, sphereCenter, radius, random, bounds);

            previousRadius = radius;
            // The next centre rises by 85 to 115 percent of this radius, so consecutive spheres
            // overlap; a radius of 2.5 lifts it 2.1 to 2.9 blocks, floored when placed.
            currentY += radius * randomRange(random, 0.85F, 1.15F);
        }

        // Must run after all spheres exist, because only end stone with air directly above becomes
        // surface.
        collectAndTopify(level, extents, bounds, topSurface);
        decorateTopSurface(context, topSurface);

        return true;
    }

    protected void decorateTopSurface(FeaturePlaceContext<NoneFeatureConfiguration> context, List<BlockPos> topSurface) {
        RandomSource random = context.random();
        WorldGenLevel level = context.level();
        for (BlockPos pos : topSurface) {
            // About one surface block in 16 gets a bush.
            if (random.nextInt(16) == 0) {
                // The 13 by 17 by 13 box around the spot must be accessible before the bush is
                // placed one block above it.
                if (!WorldgenBounds.canAccessBox(level, pos.offset(-6, -8, -6), pos.offset(6, 8, 6))) {
                    continue;
                }
                ModWorldgen.TENANEA_BUSH.place(NoneFeatureConfiguration.INSTANCE, level, context.chunkGenerator(), random, pos.above());
            }
        }
    }

    protected BlockState getCoreBlockState() {
        return Blocks.END_STONE.defaultBlockState();
    }

    protected BlockState getTopSurfaceState() {
        return ModBlocks.PINK_MOSS.defaultBlockState();
    }

    protected void placeRoughSphere(
            WorldGenLevel level,
            BlockPos center,
            float radius,
            RandomSource random,
            PlacementBounds bounds
    ) {
        // The scan cube reaches 1.5 blocks past the radius to leave room for the noisy threshold;
        // a radius of 2.5 gives 4, a 9 by 9 by 9 cube.
        int wholeRadius = Mth.ceil(radius + 1.5F);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int dx = -wholeRadius; dx <= wholeRadius; dx++) {
            for (int dy = -wholeRadius; dy <= wholeRadius; dy++) {
                for (int dz = -wholeRadius; dz <= wholeRadius; dz++) {
                    // Squared distance over squared radius, so 1.0 marks the sphere surface. Each
                    // cell draws its own threshold of 1.03 to 1.27, which roughens the edge; at
                    // radius 2.5, cells pass up to a squared distance of about 6.4 to 7.9.
                    float distance = (dx * dx + dy * dy + dz * dz) / (radius * radius);
                    if (distance > 1.15F + randomRange(random, -0.12F, 0.12F)) {
                        continue;
                    }

                    int x = center.getX() + dx;
                    int z = center.getZ() + dz;
                    // Cells outside the neighbouring chunk area are skipped even when they lie
                    // inside the sphere.
                    if (!bounds.containsXZ(x, z)) {
                        continue;
                    }

                    mutable.set(x, center.getY() + dy, z);
                    if (level.isOutsideBuildHeight(mutable.getY()) || !WorldgenBounds.canAccess(level, mutable)) {
                        continue;
                    }

                    BlockState current = level.getBlockState(mutable);
                    // Only replaceable blocks or terrain become core; any other block inside the
                    // sphere is left as it is.
                    if (current.canBeReplaced() || isTerrain(current)) {
                        level.setBlock(mutable, getCoreBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    protected void collectAndTopify(
            WorldGenLevel level,
            SpireExtents extents,
            PlacementBounds bounds,
            List<BlockPos> topSurface
    ) {
        if (!extents.isValid()) {
            return;
        }

        // The scan box is the spire extents plus one block sideways, two below and one above,
        // clipped to the placement bounds.
        int minX = Math.max(extents.minX() - 1, bounds.minX());
        int maxX = Math.min(extents.maxX() + 1, bounds.maxX());
        int minZ = Math.max(extents.minZ() - 1, bounds.minZ());
        int maxZ = Math.min(extents.maxZ() + 1, bounds.maxZ());
        int minY = Math.max(level.getMinY(), extents.minY() - 2);
        // The upper limit stops one below the level top, so the block above each cell stays inside
        // the build range.
        int maxY = Math.min(level.getMaxY() - 1, extents.maxY() + 1);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mutable.set(x, y, z);
                    above.set(x, y + 1, z);
                    if (!WorldgenBounds.canAccess(level, mutable) || !WorldgenBounds.canAccess(level, above)) {
                        continue;
                    }
                    // Matches end stone by block, so existing end stone inside the box with air
                    // above is converted as well.
                    if (level.getBlockState(mutable).is(Blocks.END_STONE) && level.getBlockState(above).isAir()) {
                        level.setBlock(mutable, getTopSurfaceState(), Block.UPDATE_CLIENTS);
                        // Stored as an immutable copy because mutable is reused for every cell.
                        topSurface.add(mutable.immutable());
                    }
                }
            }
        }
    }

    protected boolean isTerrain(BlockState state) {
        return state.is(Blocks.END_STONE) || state.is(ModBlocks.PINK_MOSS) || state.is(BlockTags.NYLIUM);
    }

    /**
     * Uniform from min up to max; nextFloat stays below 1, so max itself is never returned.
     */
    protected static float randomRange(RandomSource random, float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /**
     * An inclusive block box on X and Z covering a centre chunk plus chunkRadius chunks on each
     * side.
     */
    protected record PlacementBounds(int minX, int maxX, int minZ, int maxZ) {
        private static PlacementBounds around(ChunkPos centerChunk, int chunkRadius) {
            return new PlacementBounds(
                    centerChunk.getMinBlockX() - chunkRadius * 16,
                    centerChunk.getMaxBlockX() + chunkRadius * 16,
                    centerChunk.getMinBlockZ() - chunkRadius * 16,
                    centerChunk.getMaxBlockZ() + chunkRadius * 16
            );
        }

        private boolean containsXZ(int x, int z) {
            return x >= this.minX && x <= this.maxX && z >= this.minZ && z <= this.maxZ;
        }
    }

    /**
     * Tracks the axis-aligned box the spire may touch; the fields start inverted so the first
     * include sets both bounds.
     */
    protected static final class SpireExtents {
        private int minX = Integer.MAX_VALUE;
        private int maxX = Integer.MIN_VALUE;
        private int minY = Integer.MAX_VALUE;
        private int maxY = Integer.MIN_VALUE;
        private int minZ = Integer.MAX_VALUE;
        private int maxZ = Integer.MIN_VALUE;

        private SpireExtents(BlockPos origin) {
            this.include(origin);
        }

        /**
         * Adds the corners of the cube placeRoughSphere scans, using the same ceil(radius + 1.5)
         * margin.
         */
        private void includeSphere(BlockPos center, float radius) {
            int wholeRadius = Mth.ceil(radius + 1.5F);
            this.include(center.offset(-wholeRadius, -wholeRadius, -wholeRadius));
            this.include(center.offset(wholeRadius, wholeRadius, wholeRadius));
        }

        private void include(BlockPos pos) {
            this.minX = Math.min(this.minX, pos.getX());
            this.maxX = Math.max(this.maxX, pos.getX());
            this.minY = Math.min(this.minY, pos.getY());
            this.maxY = Math.max(this.maxY, pos.getY());
            this.minZ = Math.min(this.minZ, pos.getZ());
            this.maxZ = Math.max(this.maxZ, pos.getZ());
        }

        private boolean isValid() {
            return this.minX <= this.maxX && this.minY <= this.maxY && this.minZ <= this.maxZ;
        }

        private int minX() {
            return this.minX;
        }

        private int maxX() {
            return this.maxX;
        }

        private int minY() {
            return this.minY;
        }

        private int maxY() {
            return this.maxY;
        }

        private int minZ() {
            return this.minZ;
        }

        private int maxZ() {
            return this.maxZ;
        }
    }
}
