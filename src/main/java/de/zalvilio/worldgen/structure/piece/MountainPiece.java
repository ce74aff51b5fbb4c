package de.zalvilio.worldgen.structure.piece;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Base of the mountain pieces: a round mountain of the given radius and peak height around a
 * surface point. Subclasses fill the columns in postProcess; this class holds the shape, the noise
 * and the save format, so a reloaded piece rebuilds the same mountain.
 */
public abstract class MountainPiece extends StructurePiece {
    /** The box reaches this far below the center, since columns may start a few blocks lower. */
    private static final int BOX_DEPTH = 16;
    /** Room above the peak for the spires and bands placed on top. */
    private static final int BOX_HEADROOM = 32;

    protected BlockPos center;
    protected float radius;
    protected float r2;
    protected float height;
    protected int seed;
    protected Identifier biomeId;
    protected OpenSimplexNoise noise1;

    protected MountainPiece(StructurePieceType type, BlockPos center, float radius, float height, RandomSource random, Holder<Biome> biome) {
        super(type, 0, createBox(center, radius, height));
        this.center = center;
        this.radius = radius;
        this.r2 = radius * radius;
        this.height = height;
        // The seed is drawn once and saved, so the noise, and with it the slopes, survive a reload.
        this.seed = random.nextInt();
        this.noise1 = new OpenSimplexNoise(this.seed);
        this.biomeId = biome == null ? null : biome.unwrapKey().map(key -> key.identifier()).orElse(null);
    }

    protected MountainPiece(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        fromNbt(tag);
    }

    private static BoundingBox createBox(BlockPos center, float radius, float height) {
        int r = Mth.ceil(radius);
        return new BoundingBox(
                center.getX() - r, center.getY() - BOX_DEPTH, center.getZ() - r,
                center.getX() + r, center.getY() + Mth.ceil(height) + BOX_HEADROOM, center.getZ() + r);
    }

    @Override
    protected final void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        addAdditionalSaveData(tag);
    }

    /**
     * Writes the mountain's shape. Subclasses add their own entries after calling this.
     */
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("center_x", center.getX());
        tag.putInt("center_y", center.getY());
        tag.putInt("center_z", center.getZ());
        tag.putFloat("radius", radius);
        tag.putFloat("height", height);
        tag.putInt("seed", seed);
        if (biomeId != null) {
            tag.putString("biome", biomeId.toString());
        }
    }

    /**
     * Reads what addAdditionalSaveData wrote and rebuilds the noise and the box. It runs from the
     * load constructor, before subclass fields are initialised.
     */
    protected void fromNbt(CompoundTag tag) {
        center = new BlockPos(tag.getIntOr("center_x", 0), tag.getIntOr("center_y", 64), tag.getIntOr("center_z", 0));
        radius = tag.getFloatOr("radius", 1.0f);
        r2 = radius * radius;
        height = tag.getFloatOr("height", 0.0f);
        seed = tag.getIntOr("seed", 0);
        noise1 = new OpenSimplexNoise(seed);
        biomeId = tag.getString("biome").map(Identifier::tryParse).orElse(null);
        boundingBox = createBox(center, radius, height);
    }

    /**
     * Returns 0..1 for the peak height at x, z. Nine samples of the generated surface around the
     * column, radius blocks apart, each count fully when the ground there is at least at the
     * mountain's base, fade out over 8 blocks below it, and count nothing over the void. The
     * mountain therefore flattens where its surroundings fall away.
     */
    protected float getHeightClamp(WorldGenLevel world, int radius, int x, int z) {
        int base = center.getY() - 8;
        float sum = 0.0f;
        int samples = 0;
        int step = Math.max(1, radius);
        for (int dx = -step; dx <= step; dx += step) {
            for (int dz = -step; dz <= step; dz += step) {
                int surface = world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x + dx, z + dz);
                sum += Mth.clamp((surface - (base - 8)) / 8.0f, 0.0f, 1.0f);
                samples++;
            }
        }
        return sum / samples;
    }
}
