/*
 * Replaces the start of End city generation. When vanilla EndCityPieces begins its house tower,
 * ExpandedEndCityGenerator gets the same template manager, start position, rotation, piece list
 * and random and fills the list itself, and the vanilla body is skipped.
 */
package de.zalvilio.mixin;

import de.zalvilio.worldgen.structure.ExpandedEndCityGenerator;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.EndCityPieces;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * An End city lays out its pieces through ExpandedEndCityGenerator in place of the vanilla layout.
 */
@Mixin(EndCityPieces.class)
public abstract class EndCityPiecesExpandedCityMixin {

    /**
     * The target method is static, so the handler must be static as well.
     */
    @Inject(method = "startHouseTower", at = @At("HEAD"), cancellable = true)
    private static void deadline$startExpandedCity(StructureTemplateManager structureTemplateManager, BlockPos startPos, Rotation rotation,
                                                   List<StructurePiece> pieces, RandomSource random, CallbackInfo ci) {
        ExpandedEndCityGenerator.startHouseTower(structureTemplateManager, startPos, rotation, pieces, random);
        // Cancelling at the head stops vanilla from adding its own pieces to the same list, so the
        // city holds only the generator's pieces.
        ci.cancel();
    }
}
