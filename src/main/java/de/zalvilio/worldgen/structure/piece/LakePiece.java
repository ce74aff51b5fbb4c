package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.BetterEndFeatureSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Carves one mega lake: the lower half of an ellipsoid of the given radius and depth, centred on
 * the lake surface. The center is the lake surface, 3 blocks below the sampled terrain. Water
 * fills the bowl up to one block below the center, the space above is opened to the sky, and the
 * shore is topped with the biome's ground. The box covers the whole lake, so lookups of
 * structure pieces at a position find the lake everywhere in it.
 */
public class LakePiece extends StructurePiece {
    /** How far the noise widens or narrows the shore line, as a share of the radius. */
    private static final float EDGE_NOISE = 0.15f;
    /** Height above the surface that is opened to air over the water. */
    private static final int CLEARANCE = 6;
    /** Width of the ring around the water whose top block becomes shore ground. */
    private static final int SHORE_WIDTH = 2;

    protected final BlockPos center;
    protected final float radius;
    protected final float depth;
    protected final int seed;
    protected final Identifier biomeId;
    private final OpenSimplexNoise noise;

    public LakePiece(BlockPos center, float radius, float depth, RandomSource random, Holder<Biome> biome) {
        this(ModStructures.LAKE_PIECE, center, radius, depth, random, biome);
    }

    public LakePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        this(ModStructures.LAKE_PIECE, tag);
    }

    protected LakePiece(StructurePieceType type, BlockPos center, float radius, float depth, RandomSource random, Holder<Biome> biome) {
        super(type, 0, createBox(center, radius, depth));
        this.center = center;
        this.radius = radius;
        this.depth = depth;
        this.seed = random.nextInt();
        this.biomeId = biome == null ? null : biome.unwrapKey().map(ResourceKey::identifier).orElse(null);
        this.noise = new OpenSimplexNoise(this.seed);
    }

    protected LakePiece(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        this.center = new BlockPos(tag.getIntOr("center_x", 0), tag.getIntOr("center_y", 64), tag.getIntOr("center_z", 0));
        this.radius = tag.getFloatOr("radius", 32.0f);
        this.depth = tag.getFloatOr("depth", 8.0f);
        this.seed = tag.getIntOr("seed", 0);
        this.biomeId = tag.getString("biome").map(Identifier::tryParse).orElse(null);
        this.noise = new OpenSimplexNoise(this.seed);
        this.boundingBox = createBox(center, radius, depth);
    }

    private static BoundingBox createBox(BlockPos center, float radius, float depth) {
        int r = Mth.ceil(radius * (1.0f + EDGE_NOISE)) + SHORE_WIDTH;
        return new BoundingBox(
                center.getX() - r, center.getY() - Mth.ceil(depth) - 1, center.getZ() - r,
                center.getX() + r, center.getY() + CLEARANCE, center.getZ() + r);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("center_x", center.getX());
        tag.putInt("center_y", center.getY());
        tag.putInt("center_z", center.getZ());
        tag.putFloat("radius", radius);
        tag.putFloat("depth", depth);
        tag.putInt("seed", seed);
        if (biomeId != null) {
            tag.putString("biome", biomeId.toString());
        }
    }

    /**
     * The shore radius at a column; the noise makes the outline irregular.
     */
    protected float radiusAt(int x, int z) {
        return radius * (1.0f + EDGE_NOISE * (float) noise.eval(x * 0.04, z * 0.04));
    }

    /**
     * Squared horizontal distance from the center, in units of the local radius: below 1 is over
     * the lake.
     */
    private double horizontalShare(int x, int z) {
        double r = Math.max(1.0, radiusAt(x, z));
        double dx = (x - center.getX()) / r;
        double dz = (z - center.getZ()) / r;
        return dx * dx + dz * dz;
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        int minX = Math.max(boundingBox.minX(), chunkBox.minX());
        int maxX = Math.min(boundingBox.maxX(), chunkBox.maxX());
        int minZ = Math.max(boundingBox.minZ(), chunkBox.minZ());
        int maxZ = Math.min(boundingBox.maxZ(), chunkBox.maxZ());
        int minY = Math.max(boundingBox.minY(), chunkBox.minY());
        int maxY = Math.min(boundingBox.maxY(), chunkBox.maxY());
        int surfaceY = center.getY();
        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState shore = topMaterial();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double share = horizontalShare(x, z);
                if (share < 1.0) {
                    // Depth at this column: the ellipsoid's lower half.
                    int bottom = surfaceY - Mth.floor(depth * Math.sqrt(1.0 - share));
                    for (int y = Math.max(minY, bottom); y <= maxY; y++) {
                        pos.set(x, y, z);
                        if (y < surfaceY) {
                            level.setBlock(pos, water, Block.UPDATE_CLIENTS);
                        } else if (y <= surfaceY + CLEARANCE) {
                            level.setBlock(pos, air, Block.UPDATE_CLIENTS);
                        }
                    }
                } else if (share < shoreShare(x, z)) {
                    topShoreColumn(level, pos, x, z, minY, maxY, shore);
                }
            }
        }
    }

    /**
     * The outer edge of the shore ring, in the same units as horizontalShare.
     */
    private double shoreShare(int x, int z) {
        double r = Math.max(1.0, radiusAt(x, z));
        double outer = (r + SHORE_WIDTH) / r;
        return outer * outer;
    }

    /**
     * Turns the top end-stone-like block of a shore column into the biome's ground, and removes
     * what stood on it when that is not solid (plants left hanging over the new edge).
     */
    private void topShoreColumn(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, int minY, int maxY, BlockState shore) {
        for (int y = maxY; y >= minY; y--) {
            pos.set(x, y, z);
            BlockState state = level.getBlockState(pos);
            if (state.isAir() || !state.getFluidState().isEmpty()) {
                continue;
            }
            if (BetterEndFeatureSupport.isEndStoneLike(state) && !state.is(shore.getBlock())) {
                level.setBlock(pos, shore, Block.UPDATE_CLIENTS);
            }
            return;
        }
    }

    /**
     * The shore ground of the lake's biome; end stone when the biome is unknown.
     */
    protected BlockState topMaterial() {
        if (biomeId == null) {
            return Blocks.END_STONE.defaultBlockState();
        }
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, biomeId);
        if (key.equals(ModBiomes.HONEYGLOAM_GROVE)) {
            return ModBlocks.RESIN_NYLIUM.defaultBlockState();
        }
        if (key.equals(ModBiomes.MEGALAKE) || key.equals(ModBiomes.MEGALAKE_GROVE)) {
            return ModBlocks.END_MOSS.defaultBlockState();
        }
        if (key.equals(ModBiomes.LANTERN_WOODS)) {
            return ModBlocks.RUTISCUS.defaultBlockState();
        }
        if (key.equals(ModBiomes.WARPED_JUNGLE)) {
            return Blocks.WARPED_NYLIUM.defaultBlockState();
        }
        if (key.equals(ModBiomes.CRIMSON_JUNGLE)) {
            return Blocks.CRIMSON_NYLIUM.defaultBlockState();
        }
        return Blocks.END_STONE.defaultBlockState();
    }
}
