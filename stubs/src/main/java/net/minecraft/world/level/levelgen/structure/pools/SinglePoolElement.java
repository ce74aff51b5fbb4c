// Stand-in for Minecraft's SinglePoolElement: a pool entry that places one template.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
    /** Jigsaw blocks turn into air once placed (the default final state). */
    private static final StructureProcessor JIGSAW_TO_AIR = new StructureProcessor() {
        @Override
        public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos origin, BlockPos pivot,
                StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings) {
            // Every jigsaw becomes air, unlike Minecraft, which puts the block named in the
            // jigsaw's "final_state" in its place.
            return current.state().is(Blocks.JIGSAW)
                    ? new StructureTemplate.StructureBlockInfo(current.pos(), Blocks.AIR.defaultBlockState(), null) : current;
        }

        @Override
        protected StructureProcessorType<?> getType() {
            return null;
        }
    };

    protected final Identifier template;

    protected SinglePoolElement(Identifier template, StructureTemplatePool.Projection projection) {
        super(projection);
        this.template = template;
    }

    public Identifier getTemplateLocation() {
        return template;
    }

    public StructureTemplate getTemplate(StructureTemplateManager manager) {
        return manager.getOrCreate(template);
    }

    @Override
    public Vec3i getSize(StructureTemplateManager manager, Rotation rotation) {
        return getTemplate(manager).getSize(rotation);
    }

    @Override
    public List<StructureTemplate.JigsawBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager manager, BlockPos pos, Rotation rotation,
                                                                          RandomSource random) {
        List<StructureTemplate.JigsawBlockInfo> jigsaws = new ArrayList<>(getTemplate(manager).getJigsaws(pos, rotation));
        // Only shuffled here, unlike Minecraft, which then sorts the jigsaws by selection
        // priority, highest first.
        for (int i = jigsaws.size() - 1; i > 0; i--) {
            Collections.swap(jigsaws, i, random.nextInt(i + 1));
        }
        return jigsaws;
    }

    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager manager, BlockPos pos, Rotation rotation) {
        return getTemplate(manager).getBoundingBox(pos, rotation, BlockPos.ZERO, Mirror.NONE);
    }

    @Override
    public boolean place(StructureTemplateManager manager, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                         BlockPos pos, BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random,
                         LiquidSettings liquidSettings, boolean keepJigsaws) {
        // Minecraft also adds the element's own processor list and its projection's processors;
        // this stub adds only the two processors set here.
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation).setBoundingBox(box)
                .setLiquidSettings(liquidSettings).addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
        if (!keepJigsaws) settings.addProcessor(JIGSAW_TO_AIR);
        return getTemplate(manager).placeInWorld(level, pos, pivot, settings, random, 18);
    }

    @Override
    public String toString() {
        return "Single[" + template + "]";
    }
}
