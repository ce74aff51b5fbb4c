/*
 * Runs after each template structure piece is post-processed. For End city pieces only, it passes
 * the piece's template name, position and placement settings to EndCityTrialConfigHelper, together
 * with the level and the chunk box, once the template blocks are in the world.
 */
package de.zalvilio.mixin;

import de.zalvilio.worldgen.structure.EndCityTrialConfigHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.EndCityPieces;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once an End city piece has placed its template in a chunk, its trial spawners and vaults get the
 * End city setup.
 */
@Mixin(TemplateStructurePiece.class)
public abstract class TemplateStructurePieceEndCityMixin {

    /**
     * Shadowed piece state that is read here and passed on unchanged.
     */
    @Shadow
    @Final
    protected String templateName;

    @Shadow
    protected BlockPos templatePosition;

    @Shadow
    protected StructurePlaceSettings placeSettings;

    /**
     * At TAIL the template has already been placed for this chunk, so the blocks the helper looks
     * for are there.
     */
    @Inject(method = "postProcess", at = @At("TAIL"))
    private void deadline$configureEndCityPiece(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                                RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot,
                                                CallbackInfo ci) {
        // The mixin applies to every template piece; this check limits the work to End city
        // pieces.
        if ((Object) this instanceof EndCityPieces.EndCityPiece) {
            // A piece is post-processed once for each chunk it overlaps, and chunkBox is the part
            // being written in this call.
            EndCityTrialConfigHelper.configurePiece(templateName, templatePosition, placeSettings, level, chunkBox);
        }
    }
}
