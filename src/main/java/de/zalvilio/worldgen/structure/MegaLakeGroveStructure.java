/*
 * A lake structure for one biome: it samples a lake through MegaLakeStructure.sampleLake with
 * fixed arguments and fills it with a single LakePiece.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModStructures;
import de.zalvilio.worldgen.structure.piece.LakePiece;

import java.util.Optional;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class MegaLakeGroveStructure extends LakeBasedStructure {
    /**
     * Built with simpleCodec, so only the structure settings are serialized.
     */
    public static final MapCodec<MegaLakeGroveStructure> CODEC = simpleCodec(MegaLakeGroveStructure::new);

    public MegaLakeGroveStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.MEGALAKE_GROVE;
    }

    @Override
    protected Optional<MegaLakeStructure.GeneratedLake> sampleGenerationLake(GenerationContext context) {
        return MegaLakeStructure.sampleLake(
                context,
                20.0F,
                40.0F,
                5.0F,
                10.0F,
                ModBiomes.MEGALAKE_GROVE);
    }

    @Override
    protected void generatePieces(
            StructurePiecesBuilder builder,
            GenerationContext context,
            MegaLakeStructure.GeneratedLake lake) {
        // The lake piece gets the sampled center, radius, depth and biome, plus the generation
        // context's random source for its shape.
        builder.addPiece(new LakePiece(
                lake.center(),
                lake.radius(),
                lake.depth(),
                context.random(),
                lake.biome()));
    }
}
