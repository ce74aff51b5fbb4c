/*
 * Lake-based structure that samples a lake within its own radius and depth ranges in the MEGALAKE
 * biome, then asks MegaLakeWarmRuinAssembler for a ruin layout. The lake piece and the ruin pieces
 * are emitted only together, so a lake with no workable ruin yields no pieces at all.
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

public class MegaLakeWarmRuinStructure extends LakeBasedStructure {
    public static final MapCodec<MegaLakeWarmRuinStructure> CODEC = Structure.simpleCodec(MegaLakeWarmRuinStructure::new);
    /**
     * These minimums exceed the assembler's 40-block radius and 12-block depth limits, so a lake
     * sampled within these ranges passes the assembler's size check.
     */
    private static final float RUIN_MIN_RADIUS = 48.0F;
    private static final float RUIN_MAX_RADIUS = 78.0F;
    private static final float RUIN_MIN_DEPTH = 16.0F;
    private static final float RUIN_MAX_DEPTH = 24.0F;

    public MegaLakeWarmRuinStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.MEGALAKE_RUIN;
    }

    @Override
    protected Optional<MegaLakeStructure.GeneratedLake> sampleGenerationLake(Structure.GenerationContext context) {
        return MegaLakeStructure.sampleLakeFromBestSurface(
                context,
                RUIN_MIN_RADIUS,
                RUIN_MAX_RADIUS,
                RUIN_MIN_DEPTH,
                RUIN_MAX_DEPTH,
                ModBiomes.MEGALAKE
        );
    }

    @Override
    protected void generatePieces(
            StructurePiecesBuilder builder,
            Structure.GenerationContext context,
            MegaLakeStructure.GeneratedLake lake
    ) {
        // The ruin is planned before anything is added to the builder, so a failed plan leaves the
        // builder untouched.
        Optional<MegaLakeWarmRuinAssembler.RuinPreview> ruinPreview = MegaLakeWarmRuinAssembler.previewRuin(
                context,
                lake.center(),
                lake.radius(),
                lake.depth()
        );
        if (ruinPreview.isEmpty()) {
            return;
        }

        // The lake piece is added first, followed by every ruin piece copied from the preview's
        // container.
        builder.addPiece(new LakePiece(
                lake.center(),
                lake.radius(),
                lake.depth(),
                context.random(),
                lake.biome()
        ));
        ruinPreview.get().pieces().pieces().forEach(builder::addPiece);
    }
}
