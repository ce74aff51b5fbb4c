// Stand-in for Minecraft's StructurePoolElement: one entry of a jigsaw pool.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) {
        this.projection = projection;
    }

    /** A template element by id, given its projection. */
    public static Function<StructureTemplatePool.Projection, SinglePoolElement> single(String id) {
        return projection -> new SinglePoolElement(Identifier.parse(id), projection);
    }

    public abstract Vec3i getSize(StructureTemplateManager manager, Rotation rotation);

    public abstract List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager manager, BlockPos pos,
                                                                                   Rotation rotation, RandomSource random);

    public abstract BoundingBox getBoundingBox(StructureTemplateManager manager, BlockPos pos, Rotation rotation);

    public abstract boolean place(StructureTemplateManager manager, WorldGenLevel level, StructureManager structureManager,
                                  ChunkGenerator generator, BlockPos pos, BlockPos pivot, Rotation rotation, BoundingBox box,
                                  RandomSource random, LiquidSettings liquidSettings, boolean keepJigsaws);

    public StructureTemplatePool.Projection getProjection() {
        return projection;
    }

    public int getGroundLevelDelta() {
        return 1;
    }
}
