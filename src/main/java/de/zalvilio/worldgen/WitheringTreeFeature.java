/*
 * Builds a withering tree by copying one randomly chosen template. place checks the soil under the
 * origin and that the template's vertical span fits the build height. It then writes trunk points
 * as vertical logs, branch points as wood and leaves as persistent leaves. For each distinct bloom
 * support it may hang a vine chain. Template points are {x,y,z} offsets from the origin, and bloom
 * entries carry a fourth direction code. Writes only replace replaceable blocks, so a trunk block
 * written first keeps its spot if a branch or leaf point repeats it.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.WitheringTreeTemplateData.Template;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class WitheringTreeFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState LOG = ModBlocks.WITHERING_LOG.defaultBlockState()
            .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
    private static final BlockState BARK = ModBlocks.WITHERING_WOOD.defaultBlockState();
    private static final BlockState LEAVES = ModBlocks.WITHERING_LEAVES.defaultBlockState()
            .setValue(LeavesBlock.PERSISTENT, true);
    private static final BlockState HANGING_WITHERING_VINES = ModBlocks.HANGING_WITHERING_VINES
            .defaultBlockState();
    private static final BlockState HANGING_WITHERING_VINES_PLANT = ModBlocks.HANGING_WITHERING_VINES_PLANT
            .defaultBlockState();

    /**
     * The template array is shared by all placements; when it is empty, place always returns
     * false.
     */
    private static final Template[] TEMPLATES = WitheringTreeTemplateData.WITHERING_TREE;

    public WitheringTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (TEMPLATES.length == 0) {
            return false;
        }

        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();

        // The block under the origin must pass the withering-tree soil check.
        if (!BetterEndFeatureSupport.isWitheringTreeSoil(level.getBlockState(origin.below()))) {
            return false;
        }

        Template template = TEMPLATES[random.nextInt(TEMPLATES.length)];
        // Only the Y range is checked here; horizontal positions are not bounds-checked.
        if (!fitsBuildHeight(origin, template, level)) {
            return false;
        }

        for (int[] point : template.trunk()) {
            placeBlock(level, origin.offset(point[0], point[1], point[2]), LOG);
        }

        for (int[] point : template.branch()) {
            placeBlock(level, origin.offset(point[0], point[1], point[2]), BARK);
        }

        for (int[] point : template.leaves()) {
            placeBlock(level, origin.offset(point[0], point[1], point[2]), LEAVES);
        }

        // Tracks vine starts so that blooms sharing a support roll only once.
        Set<BlockPos> vineStarts = new HashSet<>();
        for (int[] point : template.blooms()) {
            BlockPos bloomPos = origin.offset(point[0], point[1], point[2]);
            Direction direction = decodeDirection(point[3]);
            // A bloom sits on the side of its support given by the direction code. For example,
            // bloom (2,5,0) with code 3 (east) has support (1,5,0) and vine start (1,4,0).
            BlockPos supportPos = bloomPos.relative(direction.getOpposite());
            BlockPos vineStart = supportPos.below();

            if (vineStarts.add(vineStart) && random.nextFloat() < 0.4F) {
                // 40% chance; length is 2 to 6 inclusive.
                placeWitheringVineChain(level, vineStart, Mth.nextInt(random, 2, 6), random);
            }
        }

        return true;
    }

    /**
     * Bloom points are not counted in the span.
     */
    private static boolean fitsBuildHeight(BlockPos origin, Template template, WorldGenLevel level) {
        int minY = origin.getY();
        int maxY = origin.getY();

        for (int[] point : template.trunk()) {
            minY = Math.min(minY, origin.getY() + point[1]);
            maxY = Math.max(maxY, origin.getY() + point[1]);
        }
        for (int[] point : template.branch()) {
            minY = Math.min(minY, origin.getY() + point[1]);
            maxY = Math.max(maxY, origin.getY() + point[1]);
        }
        for (int[] point : template.leaves()) {
            minY = Math.min(minY, origin.getY() + point[1]);
            maxY = Math.max(maxY, origin.getY() + point[1]);
        }

        return !level.isOutsideBuildHeight(minY) && !level.isOutsideBuildHeight(maxY);
    }

    /**
     * Code 0 is north, 1 south and 2 west; any other value means east.
     */
    private static Direction decodeDirection(int id) {
        return switch (id) {
            case 0 -> Direction.NORTH;
            case 1 -> Direction.SOUTH;
            case 2 -> Direction.WEST;
            default -> Direction.EAST;
        };
    }

    private static void placeBlock(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (level.getBlockState(pos).canBeReplaced()) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }

    private static boolean placeWitheringVineChain(
            WorldGenLevel level,
            BlockPos start,
            int length,
            RandomSource random) {
        // Requires a non-air block above the start to hang from.
        if (level.getBlockState(start.above()).isAir()) {
            return false;
        }

        int actualLength = 0;
        for (int i = 0; i < length; i++) {
            BlockPos vinePos = start.below(i);
            if (level.isOutsideBuildHeight(vinePos.getY()) || !level.getBlockState(vinePos).canBeReplaced()) {
                break;
            }

            actualLength++;
        }

        // Zero free blocks means nothing is written.
        if (actualLength <= 0) {
            return false;
        }

        // Every block but the lowest is vine body, and the lowest is a head with a random age.
        // Length 3 gives two body blocks and one head.
        for (int i = 0; i < actualLength; i++) {
            BlockPos vinePos = start.below(i);
            BlockState state = i == actualLength - 1 ? getRandomHeadState(random) : HANGING_WITHERING_VINES_PLANT;
            level.setBlock(vinePos, state, Block.UPDATE_CLIENTS);
        }

        return true;
    }

    private static BlockState getRandomHeadState(RandomSource random) {
        // Copies the possible ages into a list so one can be picked by index.
        List<Integer> possibleAges = List.copyOf(GrowingPlantHeadBlock.AGE.getPossibleValues());
        return HANGING_WITHERING_VINES.setValue(
                GrowingPlantHeadBlock.AGE,
                possibleAges.get(random.nextInt(possibleAges.size())));
    }
}
