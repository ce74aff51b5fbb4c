// Stand-in for Minecraft's EndCityPieces: the piece class the mod builds and the city's start, which here
// lays the base floor only (the game's recursive towers, bridges and ship are not reproduced).
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class EndCityPieces {
    private EndCityPieces() {
    }

    public static void startHouseTower(StructureTemplateManager manager, BlockPos startPos, Rotation rotation, List<StructurePiece> pieces,
                                       RandomSource random) {
        pieces.add(new EndCityPiece(manager, "base_floor", startPos, rotation, true));
    }

    public static class EndCityPiece extends TemplateStructurePiece {
        public EndCityPiece(StructureTemplateManager manager, String name, BlockPos position, Rotation rotation, boolean overwrite) {
            // The piece type passed is null, where the game passes its end-city piece type.
            super(null, 0, manager, Identifier.withDefaultNamespace("end_city/" + name), name,
                    new StructurePlaceSettings().setRotation(rotation)
                            .addProcessor(overwrite ? BlockIgnoreProcessor.STRUCTURE_BLOCK : BlockIgnoreProcessor.STRUCTURE_AND_AIR),
                    position);
        }

        /**
         * Empty here; the game's piece turns data markers into loot chests, sentry shulkers and
         * the elytra frame.
         */
        @Override
        protected void handleDataMarker(String metadata, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box) {
        }
    }
}
