package de.zalvilio.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.material.Fluids;

import org.betterx.bclib.sdf.PosInfo;
import org.betterx.bclib.sdf.SDF;
import org.betterx.bclib.sdf.operator.SDFCoordModify;
import org.betterx.bclib.sdf.operator.SDFScale3D;
import org.betterx.bclib.sdf.primitive.SDFSphere;
import org.betterx.bclib.util.MHelper;

/**
 * Fills a flattened, noise-displaced sphere of the configured ore into end stone. Cells touching
 * too much water, or inside the listed lake structures, keep their current block.
 */
public class OreLayerFeature extends Feature<OreLayerFeatureConfig> {
    private static final int MAX_ALLOWED_WATER_EXPOSED_SIDES = 1;
    private static final Identifier[] PROTECTED_LAKE_STRUCTURE_IDS = new Identifier[]{
            Identifier.fromNamespaceAndPath("deadline", "megalake"),
            Identifier.fromNamespaceAndPath("deadline", "megalake_grove"),
            Identifier.fromNamespaceAndPath("deadline", "megalake_ruin"),
            Identifier.fromNamespaceAndPath("deadline", "megalake_monument")
    };

    public OreLayerFeature() {
        super(OreLayerFeatureConfig.CODEC);
    }

    public boolean place(FeaturePlaceContext<OreLayerFeatureConfig> context) {
        OreLayerFeatureConfig config = context.config();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        WorldGenLevel world = context.level();

        // config.radius is halved. For example, 10 gives radius 5 and r = 6.
        final float radius = config.radius * 0.5F;
        final int r = MHelper.floor(radius + 1);

        // These bounds keep x0 - r >= origin - 16 and x0 + r <= origin + 31. For r = 20 the offset
        // range is 4..11. Values of r up to 23 keep minXZ <= maxXZ.
        int minXZ = Math.max(r - 16, 0);
        int maxXZ = Math.min(31 - r, 15);

        int x0 = MHelper.randRange(minXZ, maxXZ, random) + origin.getX();
        int z0 = MHelper.randRange(minXZ, maxXZ, random) + origin.getZ();
        int y0 = MHelper.randRange(config.minY, config.maxY, random);

        final List<Structure> protectedLakeStructures = resolveProtectedLakeStructures(world);
        final Block oreBlock = config.state.getBlock();
        SDF sdf = new SDFSphere()
                .setRadius(radius)
                .setBlock(config.state);

        // Samples noise at a 0.1 scale of the origin-shifted X and Z, and offsets the sampled Y by
        // value * 8. A value of 0.5 shifts it by 4.
        SDFCoordModify noise = new SDFCoordModify().setFunction(vec -> {
            double x = (vec.x() + origin.getX()) * 0.1;
            double z = (vec.z() + origin.getZ()) * 0.1;

            double value = config.getNoise(world.getSeed()).eval(x, z);
            vec.set(vec.x(), vec.y() + (float) value * 8, vec.z());
        });

        // The noise operator wraps the Y-scaled sphere, so its offset applies to coordinates
        // before the 0.2 Y scale.
        sdf = new SDFScale3D().setScale(1, 0.2F, 1).setSource(sdf);
        sdf = noise.setSource(sdf);
        sdf.setReplaceFunction(state -> state.is(Blocks.END_STONE));
        // Returning the world's current state cancels the change at that cell.
        sdf.addPostProcess(info -> shouldRejectWaterExposedOre(world, info, oreBlock)
                ? world.getBlockState(info.getPos())
                : info.getState());

        // The lake check is skipped when none of the listed structures is registered.
        if (!protectedLakeStructures.isEmpty()) {
            sdf.addPostProcess(info -> shouldPreserveLakeTerrain(world, info.getPos(), protectedLakeStructures)
                    ? world.getBlockState(info.getPos())
                    : info.getState());
        }

        sdf.fillRecursive(world, new BlockPos(x0, y0, z0));

        return true;
    }

    /**
     * Ids missing from the registry are skipped, so the result may be empty.
     */
    private static List<Structure> resolveProtectedLakeStructures(WorldGenLevel world) {
        Registry<Structure> registry = world.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        List<Structure> structures = new ArrayList<>(PROTECTED_LAKE_STRUCTURE_IDS.length);

        for (Identifier id : PROTECTED_LAKE_STRUCTURE_IDS) {
            Structure structure = registry.getValue(id);
            if (structure != null) {
                structures.add(structure);
            }
        }

        return structures;
    }

    private static boolean shouldRejectWaterExposedOre(WorldGenLevel world, PosInfo info, Block oreBlock) {
        if (!info.getState().is(oreBlock)) {
            return false;
        }

        // Ore with water on 2 or more sides is rejected. One exposed side is tolerated.
        return countWaterExposedSides(world, info, oreBlock) > MAX_ALLOWED_WATER_EXPOSED_SIDES;
    }

    private static int countWaterExposedSides(WorldGenLevel world, PosInfo info, Block oreBlock) {
        int exposedSides = 0;
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = info.getPos().relative(direction);
            // Neighbours that this fill also turns into ore are not counted as exposed.
            if (info.getState(neighborPos).is(oreBlock)) {
                continue;
            }

            if (world.getFluidState(neighborPos).is(Fluids.WATER)) {
                exposedSides++;
            }
        }

        return exposedSides;
    }

    private static boolean shouldPreserveLakeTerrain(WorldGenLevel world, BlockPos pos, List<Structure> protectedLakeStructures) {
        // When the level is neither a WorldGenRegion nor a ServerLevel, nothing is preserved.
        StructureManager structureManager = getStructureManager(world);
        if (structureManager == null) {
            return false;
        }

        for (Structure structure : protectedLakeStructures) {
            // A piece of any listed structure at this position preserves the cell.
            if (structureManager.getStructureWithPieceAt(pos, structure) != StructureStart.INVALID_START) {
                return true;
            }
        }

        return false;
    }

    private static StructureManager getStructureManager(WorldGenLevel world) {
        if (world instanceof WorldGenRegion worldGenRegion) {
            return worldGenRegion.getLevel().structureManager();
        }
        if (world instanceof ServerLevel serverLevel) {
            return serverLevel.structureManager();
        }

        return null;
    }
}
