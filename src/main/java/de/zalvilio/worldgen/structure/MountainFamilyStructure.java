/*
 * Places one mountain per attempt: picks a point inside the chunk, reads its surface height and
 * biome, and maps the biome to a MountainVariant. With no matching variant, or a surface at or
 * below the variant's minimum height, no structure is produced. Otherwise radius, height and slice
 * blocks are drawn up front in prepareMountain and kept in a PreparedMountain, whose addPiece runs
 * later from the generation stub and chooses a crystal or painted piece by variant.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.structure.piece.CrystalMountainPiece;
import de.zalvilio.worldgen.structure.piece.PaintedMountainPiece;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import org.betterx.bclib.util.MHelper;

public class MountainFamilyStructure extends Structure {
    public static final MapCodec<MountainFamilyStructure> CODEC = Structure.simpleCodec(MountainFamilyStructure::new);

    /**
     * Palettes from which createSlices draws slice blocks, one per non-crystal variant.
     */
    private static final BlockState[] PAINTED_VARIANTS = {
            Blocks.END_STONE.defaultBlockState(),
            ModBlocks.FLAVOLITE.defaultBlockState(),
            ModBlocks.VIOLECITE.defaultBlockState()
    };
    private static final BlockState[] DRIPSTONE_VARIANTS = {
            Blocks.END_STONE.defaultBlockState(),
            ModBlocks.FLAVOLITE.defaultBlockState(),
            Blocks.DRIPSTONE_BLOCK.defaultBlockState()
    };
    private static final BlockState[] SOUL_SAND_VARIANTS = {
            Blocks.SMOOTH_BASALT.defaultBlockState(),
            Blocks.SOUL_SAND.defaultBlockState(),
            Blocks.SOUL_SOIL.defaultBlockState()
    };

    public MountainFamilyStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.MOUNTAIN_FAMILY;
    }

    @Override

    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // All random choices except those made inside the piece constructors happen here, before
        // the stub exists.
        Optional<PreparedMountain> preparedMountain = prepareMountain(context);
        if (preparedMountain.isEmpty()) {
            return Optional.empty();
        }

        PreparedMountain mountain = preparedMountain.get();
        // The consumer runs later and passes the same context random into the piece constructor.
        return Optional.of(new Structure.GenerationStub(
                mountain.center(),
                (Consumer<StructurePiecesBuilder>) builder -> mountain.addPiece(builder, context.random())
        ));
    }

    private Optional<PreparedMountain> prepareMountain(Structure.GenerationContext context) {
        RandomSource random = context.random();
        ChunkPos chunkPos = context.chunkPos();
        ChunkGenerator chunkGenerator = context.chunkGenerator();
        LevelHeightAccessor heightAccessor = context.heightAccessor();
        RandomState randomState = context.randomState();

        // The offset from 4 to 12 keeps the sampled column away from the chunk's edges.
        int x = chunkPos.getBlockX(MHelper.randRange(4, 12, random));
        int z = chunkPos.getBlockZ(MHelper.randRange(4, 12, random));
        int y = chunkGenerator.getBaseHeight(
                x,
                z,
                Heightmap.Types.WORLD_SURFACE_WG,
                heightAccessor,
                randomState
        );
        // getNoiseBiome takes 4-block cell coordinates, hence the shift by 2 on each axis.
        Holder<Biome> biome = chunkGenerator.getBiomeSource().getNoiseBiome(x >> 2, y >> 2, z >> 2, randomState.sampler());
        MountainVariant variant = MountainVariant.fromBiome(biome);
        // Surface must be strictly above the variant's minimum: 5 for crystal, 50 for the others.
        if (variant == null || y <= variant.minSurfaceY()) {
            return Optional.empty();
        }

        float radius = MHelper.randRange(50, 100, random);
        // Height scales with radius, e.g. radius 80 and scale 0.5 give 40.
        float height = radius * MHelper.randRange(variant.minHeightScale(), variant.maxHeightScale(), random);
        BlockState[] slices = variant.createSlices(height, random);
        return Optional.of(new PreparedMountain(
                new BlockPos(x, y, z),
                biome,
                variant,
                radius,
                height,
                slices
        ));
    }

    /**
     * Per-biome settings: minimum surface height, height-to-radius scale range and slice palette.
     */
    private enum MountainVariant {
        /**
         * The empty palette is never drawn from, since createSlices returns it as is and the
         * crystal piece takes no slices.
         */
        CRYSTAL(5, 0.8F, 1.2F, new BlockState[0]),
        PAINTED(50, 0.4F, 0.6F, MountainFamilyStructure.PAINTED_VARIANTS),
        DRIPSTONE(50, 0.4F, 0.6F, MountainFamilyStructure.DRIPSTONE_VARIANTS),
        SOUL_SAND(50, 0.4F, 0.6F, MountainFamilyStructure.SOUL_SAND_VARIANTS);

        private final int minSurfaceY;
        private final float minHeightScale;
        private final float maxHeightScale;
        private final BlockState[] blockPalette;

        MountainVariant(int minSurfaceY, float minHeightScale, float maxHeightScale, BlockState[] blockPalette) {
            this.minSurfaceY = minSurfaceY;
            this.minHeightScale = minHeightScale;
            this.maxHeightScale = maxHeightScale;
            this.blockPalette = blockPalette;
        }

        /**
         * Checks biomes in a fixed order and returns null when none match, which prepareMountain
         * treats as no structure.
         */
        private static MountainVariant fromBiome(Holder<Biome> biome) {
            if (biome.is(ModBiomes.CRYSTAL_MOUNTAINS)) {
                return CRYSTAL;
            }
            if (biome.is(ModBiomes.PAINTED_MOUNTAINS)) {
                return PAINTED;
            }
            if (biome.is(ModBiomes.DRIPSTONE_VALLEY)) {
                return DRIPSTONE;
            }
            if (biome.is(ModBiomes.SOUL_SAND_VALLEY)) {
                return SOUL_SAND;
            }
            return null;
        }

        private int minSurfaceY() {
            return minSurfaceY;
        }

        private float minHeightScale() {
            return minHeightScale;
        }

        private float maxHeightScale() {
            return maxHeightScale;
        }

        /**
         * Non-crystal slice count = floor(height × f + 1) with f from 0.1 to 0.35, e.g. height 40
         * and f 0.2 give 9 slices, each picked uniformly from the palette with repeats allowed.
         */
        private BlockState[] createSlices(float height, RandomSource random) {
            if (this == CRYSTAL) {
                return blockPalette;
            }

            int count = MHelper.floor(height * MHelper.randRange(0.1F, 0.35F, random) + 1.0F);
            BlockState[] slices = new BlockState[count];
            for (int i = 0; i < count; ++i) {
                slices[i] = blockPalette[random.nextInt(blockPalette.length)];
            }
            return slices;
        }

        /**
         * Crystal mountains get a CrystalMountainPiece without slices; every other variant gets a
         * PaintedMountainPiece with them.
         */
        private void addPiece(
                StructurePiecesBuilder builder,
                BlockPos center,
                float radius,
                float height,
                RandomSource random,
                Holder<Biome> biome,
                BlockState[] slices
        ) {
            if (this == CRYSTAL) {
                builder.addPiece(new CrystalMountainPiece(center, radius, height, random, biome));
                return;
            }

            builder.addPiece(new PaintedMountainPiece(center, radius, height, random, biome, slices));
        }
    }

    /**
     * Carries the values drawn in prepareMountain to the deferred piece creation so they are not
     * recomputed.
     */
    private record PreparedMountain(
            BlockPos center,
            Holder<Biome> biome,
            MountainVariant variant,
            float radius,
            float height,
            BlockState[] slices
    ) {
        private void addPiece(StructurePiecesBuilder builder, RandomSource random) {
            variant.addPiece(builder, center, radius, height, random, biome, slices);
        }
    }
}
