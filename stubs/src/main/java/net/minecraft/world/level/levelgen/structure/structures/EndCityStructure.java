// Stand-in for Minecraft's EndCityStructure: a city starts at its chunk's middle on the terrain, if that
// is at least y 60, and builds its pieces through EndCityPieces.startHouseTower.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class EndCityStructure extends Structure {
    public EndCityStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Rotation rotation = Rotation.getRandom(context.random());
        ChunkPos chunkPos = context.chunkPos();
        int x = chunkPos.getMiddleBlockX();
        int z = chunkPos.getMiddleBlockZ();
        BlockPos startPos = new BlockPos(x, getLowestY(context, x, 7, z, 7), z);
        if (startPos.getY() < 60) return Optional.empty();
        return Optional.of(new GenerationStub(startPos, builder -> {
            List<StructurePiece> pieces = new ArrayList<>();
            EndCityPieces.startHouseTower(context.structureTemplateManager(), startPos, rotation, pieces, context.random());
            pieces.forEach(builder::addPiece);
        }));
    }

    /** The type comes with the game's registries, which the stand-in does not have. */
    @Override
    public StructureType<?> type() {
        return null;
    }
}
