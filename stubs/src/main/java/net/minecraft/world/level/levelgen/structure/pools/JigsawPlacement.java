// Stand-in for Minecraft's JigsawPlacement: places a random start element of the pool, then grows the
// layout breadth first up to maxDepth: each jigsaw of a placed piece takes the first element of its
// pool (its fallback pool after it, and only the fallback at maxDepth) that, in a shuffled rotation,
// has a jigsaw facing it back and named as its target, with a box inside the max distance that meets
// no placed piece. Every piece is placed rigidly; terrain matching, junctions and start jigsaw names
// are not reproduced.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.FrontAndTop;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class JigsawPlacement {
    private JigsawPlacement() {
    }

    /**
     * useExpansionHack is never read here, unlike Minecraft.
     */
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
        PoolElementStructurePiece start = new PoolElementStructurePiece(context.structureTemplateManager(), element,
                startPos.offset(0, dy, 0), element.getGroundLevelDelta(), rotation, box.moved(0, dy, 0), liquidSettings);
        // Minecraft gives no stub when the start box comes within the dimension padding of the
        // world's height limits; here dimensionPadding only trims the vertical limits below.
        return Optional.of(new Structure.GenerationStub(new BlockPos(centerX, y, centerZ), builder -> {
            List<PoolElementStructurePiece> pieces = new ArrayList<>(List.of(start));
            if (maxDepth > 0) {
                int horizontal = maxDistanceFromCenter.horizontal();
                int vertical = maxDistanceFromCenter.vertical();
                LevelHeightAccessor height = context.heightAccessor();
                BoundingBox limits = new BoundingBox(centerX - horizontal, Math.max(y - vertical, height.getMinY() + dimensionPadding.bottom()),
                        centerZ - horizontal, centerX + horizontal, Math.min(y + vertical, height.getMaxY() - dimensionPadding.top()),
                        centerZ + horizontal);
                expand(context, start, maxDepth, limits, aliasLookup, liquidSettings, pieces);
            }
            pieces.forEach(builder::addPiece);
        }));
    }

    private static void expand(Structure.GenerationContext context, PoolElementStructurePiece start, int maxDepth, BoundingBox limits,
            PoolAliasLookup aliasLookup, LiquidSettings liquidSettings, List<PoolElementStructurePiece> pieces) {
        Registry<StructureTemplatePool> pools = context.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
        Deque<Placed> queue = new ArrayDeque<>(List.of(new Placed(start, 0)));
        while (!queue.isEmpty()) {
            Placed placed = queue.removeFirst();
            PoolElementStructurePiece piece = placed.piece();
            for (StructureTemplate.JigsawBlockInfo jigsaw : piece.getElement().getShuffledJigsawBlocks(context.structureTemplateManager(),
                    piece.getPosition(), piece.getRotation(), context.random())) {
                Optional<StructureTemplatePool> pool = pools.getOptional(aliasLookup.lookup(jigsaw.pool()));
                if (pool.isEmpty() || pool.get().size() == 0) continue;
                List<StructurePoolElement> candidates = new ArrayList<>();
                if (placed.depth() < maxDepth) candidates.addAll(pool.get().getShuffledTemplates(context.random()));
                candidates.addAll(pool.get().getFallback().value().getShuffledTemplates(context.random()));
                PoolElementStructurePiece child = attach(context, jigsaw, candidates, limits, liquidSettings, pieces);
                if (child == null) continue;
                pieces.add(child);
                if (placed.depth() + 1 <= maxDepth) queue.addLast(new Placed(child, placed.depth() + 1));
            }
        }
    }

    /** The first candidate that joins the jigsaw and fits, as a piece; null if none does or the empty element comes first. */
    private static PoolElementStructurePiece attach(Structure.GenerationContext context, StructureTemplate.JigsawBlockInfo jigsaw,
            List<StructurePoolElement> candidates, BoundingBox limits, LiquidSettings liquidSettings, List<PoolElementStructurePiece> pieces) {
        StructureTemplateManager templates = context.structureTemplateManager();
        BlockPos target = jigsaw.info().pos().relative(JigsawBlock.getFrontFacing(jigsaw.info().state()));
        for (StructurePoolElement element : candidates) {
            if (element == EmptyPoolElement.INSTANCE) return null;
            for (Rotation rotation : Rotation.getShuffled(context.random())) {
                for (StructureTemplate.JigsawBlockInfo other : element.getShuffledJigsawBlocks(templates, BlockPos.ZERO, rotation, context.random())) {
                    if (!canAttach(jigsaw, other)) continue;
                    BlockPos pos = target.subtract(other.info().pos());
                    BoundingBox box = element.getBoundingBox(templates, pos, rotation);
                    // A child here must miss every placed piece, while Minecraft lets a child
                    // whose jigsaw points into its parent's box fill the space left inside that
                    // parent.
                    if (!limits.isInside(box.minX(), box.minY(), box.minZ()) || !limits.isInside(box.maxX(), box.maxY(), box.maxZ())
                            || pieces.stream().anyMatch(placed -> placed.getBoundingBox().intersects(box))) continue;
                    return new PoolElementStructurePiece(templates, element, pos, element.getGroundLevelDelta(), rotation, box, liquidSettings);
                }
            }
        }
        return null;
    }

    /** Fronts face each other, tops match unless the joint is rollable, and the target names the other jigsaw. */
    private static boolean canAttach(StructureTemplate.JigsawBlockInfo source, StructureTemplate.JigsawBlockInfo target) {
        FrontAndTop from = source.info().state().getValue(JigsawBlock.ORIENTATION);
        FrontAndTop to = target.info().state().getValue(JigsawBlock.ORIENTATION);
        return from.front() == to.front().getOpposite()
                && (source.jointType() == JigsawBlockEntity.JointType.ROLLABLE || from.top() == to.top())
                && source.target().equals(target.name());
    }

    private record Placed(PoolElementStructurePiece piece, int depth) {
    }
}
