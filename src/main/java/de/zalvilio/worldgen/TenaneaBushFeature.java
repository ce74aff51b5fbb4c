/*
 * Places a domed bush of leaves with a bark core and hanging flowers, built from a signed distance
 * shape. place checks a 21 by 25 by 21 box and end-stone-like ground below, then chains a sphere,
 * a vertical squash, two displacements and a subtraction into one shape. A post-process callback
 * runs on each filled leaf: it removes far leaves, adds facing outer leaves on open sides and
 * collects flower spots in a list that is read only after fillRecursive returns. Finally bark and
 * its adjacent leaves are set at the origin, and flower strands hang from the collected spots.
 */
package de.zalvilio.worldgen;

import com.mojang.serialization.Codec;

import de.zalvilio.block.FurBlock;
import de.zalvilio.block.HangingTriplePlantBlock;
import de.zalvilio.block.PlantTripleShape;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.structure.piece.OpenSimplexNoise;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.betterx.bclib.api.v2.levelgen.features.features.DefaultFeature;
import org.betterx.bclib.sdf.SDF;
import org.betterx.bclib.sdf.operator.SDFDisplacement;
import org.betterx.bclib.sdf.operator.SDFScale3D;
import org.betterx.bclib.sdf.operator.SDFSubtraction;
import org.betterx.bclib.sdf.operator.SDFTranslate;
import org.betterx.bclib.sdf.primitive.SDFSphere;
import org.betterx.bclib.util.BlocksHelper;
import org.betterx.bclib.util.MHelper;

public class TenaneaBushFeature extends DefaultFeature {
    /**
     * Decides which existing blocks the shape may overwrite.
     */
    private static final Function<BlockState, Boolean> REPLACE = BlocksHelper::replaceableOrPlant;
    private static final Direction[] DIRECTIONS = Direction.values();

    public TenaneaBushFeature(Codec<NoneFeatureConfiguration> codec) {
        super();
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> featureConfig) {
        final RandomSource random = featureConfig.random();
        final BlockPos pos = featureConfig.origin();
        final WorldGenLevel world = featureConfig.level();
        if (!WorldgenBounds.canAccessBox(world, pos.offset(-10, -12, -10), pos.offset(10, 12, 10))) {
            return false;
        }
        if (!BetterEndFeatureSupport.isEndStoneLike(world.getBlockState(pos.below()))) {
            return false;
        }

        // A radius of 1.8 to 3.5 sets the base sphere size and how far down the subtracted copy is
        // shifted.
        final float radius = MHelper.randRange(1.8F, 3.5F, random);

        //作为曲面效果的噪音
        final OpenSimplexNoise noise = new OpenSimplexNoise(random.nextInt());

        final BlockState leaves = ModBlocks.TENANEA_LEAVES.defaultBlockState();

        SDF sphere = new SDFSphere().setRadius(radius).setBlock(leaves);
        // Scaling Y to 0.75 makes the dome flatter than it is wide.
        sphere = new SDFScale3D().setScale(1f, .75f, 1f).setSource(sphere);
        sphere = new SDFDisplacement().setFunction(vec -> (float) noise.eval(vec.x() * .2, vec.y() * .2, vec.z() * .2) * 3f)
                .setSource(sphere);
        // A fresh random offset of up to 2 either way for each evaluated point adds raggedness on
        // top of the smooth noise.
        sphere = new SDFDisplacement().setFunction(vec -> MHelper.randRange(-2f, 2f, random))
                .setSource(sphere);
        // 切掉下半部分，直接得到半个球
        sphere = new SDFSubtraction().setSourceA(sphere).setSourceB(new SDFTranslate()
                .setTranslate(0, -radius, 0)
                .setSource(sphere));
        sphere.setReplaceFunction(REPLACE);

        final List<BlockPos> support = new ArrayList<>();

        sphere.addPostProcess(info -> {
            if (info.getState().getBlock() instanceof LeavesBlock) {
                // Manhattan distance from the origin; leaves at 7 or more become air, which caps
                // the bush size however far the displaced shape reaches.
                final int distance = info.getPos().distManhattan(pos);
                if (distance < 7) {
                    // One in four of the near leaves that have air beneath marks the block below
                    // as a flower spot.
                    if (random.nextInt(4) == 0 && info.getStateDown().isAir()) {
                        support.add(info.getPos().below());
                    }

                    // Cloned so that shuffling does not reorder the shared static array.
                    final Direction[] directions = DIRECTIONS.clone();
                    MHelper.shuffle(directions, random);

                    for (Direction direction: directions) {
                        if (info.getState(direction).isAir()) {
                            info.setBlockPos(
                                    info.getPos().relative(direction),
                                    ModBlocks.TENANEA_OUTER_LEAVES.defaultBlockState().setValue(FurBlock.FACING, direction)
                            );
                        }
                    }

                    // The leaf keeps its Manhattan distance as its DISTANCE value.
                    return info.getState()
                            .setValue(LeavesBlock.DISTANCE, distance);
                } else {
                    return Blocks.AIR.defaultBlockState();
                }
            } else {
                return info.getState();
            }
        });

        // Fills outward from the origin; the callback adds to support during this call.
        sphere.fillRecursive(world, pos);

        BlockState stem = ModBlocks.TENANEA_BARK.defaultBlockState();
        // Set after the fill so the bark overwrites whatever the shape put at the origin; empty
        // neighbours then get leaves with distance 1.
        BlocksHelper.setWithoutUpdate(world, pos, stem);
        for (final Direction direction: Direction.values()) {
            final BlockPos neighbor = pos.relative(direction);
            if (world.isEmptyBlock(neighbor)) {
                BlocksHelper.setWithoutUpdate(world, neighbor, leaves.setValue(LeavesBlock.DISTANCE, 1));
            }
        }

        final BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();

        final BlockState top = ModBlocks.TENANEA_FLOWERS.defaultBlockState().setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.TOP);
        final BlockState middle = ModBlocks.TENANEA_FLOWERS.defaultBlockState().setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.MIDDLE);
        final BlockState bottom = ModBlocks.TENANEA_FLOWERS.defaultBlockState().setValue(HangingTriplePlantBlock.SHAPE, PlantTripleShape.BOTTOM);

        support.forEach(blockPos -> {
            if (!WorldgenBounds.canAccess(world, blockPos) || !WorldgenBounds.canAccess(world, blockPos.above())) {
                return;
            }
            BlockState state = world.getBlockState(blockPos);
            // An outer leaf placed at the spot may be replaced by the strand.
            if (state.isAir() || state.is(ModBlocks.TENANEA_OUTER_LEAVES)) {
                int count = MHelper.randRange(3, 8, random);
                mut.set(blockPos);
                // A strand starts only under a main leaf block. With count 3 and open space, the
                // top goes at y and middles at y-1 and y-2, then the bottom overwrites y-2. If the
                // block below is not empty, the bottom overwrites the top and leaves one piece.
                if (world.getBlockState(mut.above()).is(ModBlocks.TENANEA_LEAVES)) {
                    BlocksHelper.setWithoutUpdate(world, mut, top);
                    for (int i = 1; i < count; i++) {
                        if (!WorldgenBounds.canAccess(world, mut.below()) || !world.isEmptyBlock(mut.below())) break;
                        mut.setY(mut.getY() - 1);
                        BlocksHelper.setWithoutUpdate(world, mut, middle);
                    }
                    BlocksHelper.setWithoutUpdate(world, mut, bottom);
                }
            }
        });

        return true;
    }
}
