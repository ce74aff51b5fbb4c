/*
 * Base for structures placed around a sampled lake. findGenerationPoint asks the subclass for a
 * lake and, if one is found, returns a stub at the lake's center. The stub's piece step calls
 * generatePieces with the same context and lake.
 */
package de.zalvilio.worldgen.structure;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class LakeBasedStructure extends Structure {
    protected LakeBasedStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Optional<MegaLakeStructure.GeneratedLake> sampledLake = sampleGenerationLake(context);

        // If no lake is sampled, no structure starts here.
        if (sampledLake.isEmpty()) {
            return Optional.empty();
        }

        MegaLakeStructure.GeneratedLake lake = sampledLake.get();
        return Optional.of(new GenerationStub(
                lake.center(),
                (Consumer<StructurePiecesBuilder>) builder -> generatePieces(builder, context, lake)));
    }

    /**
     * Returns empty to skip generation at this position.
     */
    protected abstract Optional<MegaLakeStructure.GeneratedLake> sampleGenerationLake(GenerationContext context);

    protected abstract void generatePieces(
            StructurePiecesBuilder builder,
            GenerationContext context,
            MegaLakeStructure.GeneratedLake lake);
}
