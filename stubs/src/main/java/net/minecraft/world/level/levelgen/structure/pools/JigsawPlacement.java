// Stand-in for Minecraft's JigsawPlacement: places the start element of a pool (the game's full jigsaw
// expansion is not reproduced; the mod's own assemblers do theirs).
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawPlacement {
    private JigsawPlacement() {
    }

    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<Identifier> startJigsawName, int maxDepth, BlockPos startPos, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, JigsawStructure.MaxDistance maxDistanceFromCenter,
            PoolAliasLookup aliasLookup, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        StructurePoolElement element = startPool.value().getRandomTemplate(context.random());
        if (element == EmptyPoolElement.INSTANCE) return Optional.empty();
        Rotation rotation = Rotation.getRandom(context.random());
        BoundingBox box = element.getBoundingBox(context.structureTemplateManager(), startPos, rotation);
        int centerX = (box.maxX() + box.minX()) / 2;
        int centerZ = (box.maxZ() + box.minZ()) / 2;
        int y = projectStartToHeightmap.isPresent()
                ? startPos.getY() + context.chunkGenerator().getFirstFreeHeight(centerX, centerZ, projectStartToHeightmap.get(),
                        context.heightAccessor(), context.randomState())
                : startPos.getY();
        int dy = y - box.minY() - element.getGroundLevelDelta();
        PoolElementStructurePiece piece = new PoolElementStructurePiece(context.structureTemplateManager(), element,
                startPos.offset(0, dy, 0), element.getGroundLevelDelta(), rotation, box.moved(0, dy, 0), liquidSettings);
        return Optional.of(new Structure.GenerationStub(new BlockPos(centerX, y, centerZ), builder -> builder.addPiece(piece)));
    }
}
