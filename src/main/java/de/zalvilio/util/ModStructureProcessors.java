package de.zalvilio.util;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.material.Fluids;

/**
 * Holds the structure processor types and the two processors the mega-lake monument is placed
 * with. The monument goes into a lake that is already filled, so neither processor may leave a
 * dry cell where the template meets the water.
 */
public final class ModStructureProcessors {

    private ModStructureProcessors() {
    }

    private static final MonumentWaterlogProcessor MONUMENT_WATERLOG = new MonumentWaterlogProcessor();
    private static final MonumentAirProcessor MONUMENT_AIR = new MonumentAirProcessor();

    public static final StructureProcessorType<MonumentWaterlogProcessor> MONUMENT_WATERLOG_TYPE =
            register("monument_waterlog", MapCodec.unit(MONUMENT_WATERLOG));

    public static final StructureProcessorType<MonumentAirProcessor> MONUMENT_AIR_TYPE =
            register("monument_air", MapCodec.unit(MONUMENT_AIR));

    private static <P extends StructureProcessor> StructureProcessorType<P> register(String path, MapCodec<P> codec) {
        // Like a structure type, a processor type only supplies its codec.
        return Registry.register(BuiltInRegistries.STRUCTURE_PROCESSOR,
                Identifier.fromNamespaceAndPath("deadline", path), () -> codec);
    }

    /**
     * Empty on purpose: calling it loads this class, which registers the types above. Repeat calls
     * register nothing new.
     */
    public static void initialize() {
        // Lazy-init trigger
    }

    public static StructureProcessor monumentWaterlogProcessor() {
        return MONUMENT_WATERLOG;
    }

    public static StructureProcessor monumentAirProcessor() {
        return MONUMENT_AIR;
    }

    /**
     * A waterloggable template block that lands in water is placed waterlogged.
     */
    public static final class MonumentWaterlogProcessor extends StructureProcessor {
        private MonumentWaterlogProcessor() {
        }

        @Override
        public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos origin, BlockPos pivot,
                StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
                StructurePlaceSettings settings) {
            BlockState state = current.state();
            if (state.hasProperty(BlockStateProperties.WATERLOGGED)
                    && !state.getValue(BlockStateProperties.WATERLOGGED)
                    && level.getFluidState(current.pos()).is(Fluids.WATER)) {
                return new StructureTemplate.StructureBlockInfo(current.pos(),
                        state.setValue(BlockStateProperties.WATERLOGGED, true), current.nbt());
            }
            return current;
        }

        @Override
        protected StructureProcessorType<?> getType() {
            return MONUMENT_WATERLOG_TYPE;
        }
    }

    /**
     * Template air that lands in water becomes water, so the placement cuts no dry pocket into the
     * lake. Air above the water stays air.
     */
    public static final class MonumentAirProcessor extends StructureProcessor {
        private MonumentAirProcessor() {
        }

        @Override
        public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos origin, BlockPos pivot,
                StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
                StructurePlaceSettings settings) {
            if (current.state().isAir() && level.getFluidState(current.pos()).is(Fluids.WATER)) {
                return new StructureTemplate.StructureBlockInfo(current.pos(), Blocks.WATER.defaultBlockState(), current.nbt());
            }
            return current;
        }

        @Override
        protected StructureProcessorType<?> getType() {
            return MONUMENT_AIR_TYPE;
        }
    }
}
