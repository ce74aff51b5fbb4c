package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.util.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The lake that hosts the mega-lake monument. It is the exact ellipsoid MegaLakeMonumentPiece
 * assumes for its water cleanup (no shore noise), with the water ceiling one block below the
 * center, so the monument's refill and the carved lake agree.
 */
public class MonumentLakePiece extends LakePiece {

    public MonumentLakePiece(BlockPos center, float radius, float depth, RandomSource random, Holder<Biome> biome) {
        super(ModStructures.MONUMENT_LAKE_PIECE, center, radius, depth, random, biome);
    }

    public MonumentLakePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(ModStructures.MONUMENT_LAKE_PIECE, tag);
    }

    @Override
    protected float radiusAt(int x, int z) {
        return radius;
    }
}
