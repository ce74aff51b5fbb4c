/*
 * Builds the bastion by jigsaw assembly: each generation attempt picks one of four start pools at
 * random, anchors the start at the chunk's minimum corner with a per-variant vertical offset, and
 * lets JigsawPlacement grow the pieces. After the pieces are placed in a chunk, afterPlace hands
 * that chunk and its pieces to BastionTrialConfigHelper so the vaults they contain get trial
 * settings.
 */
package de.zalvilio.worldgen.structure;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModStructures;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

public class BastionRemnantStructure extends Structure {
    /**
     * Built from the shared structure settings alone, so the structure adds no serialized fields
     * of its own.
     */
    public static final MapCodec<BastionRemnantStructure> CODEC = Structure.simpleCodec(BastionRemnantStructure::new);

    /**
     * Limits how many jigsaw steps away from the start piece the assembly may branch.
     */
    private static final int MAX_DEPTH = 6;
    /**
     * Keeps every assembled piece within 80 blocks of the start position horizontally.
     */
    private static final JigsawStructure.MaxDistance MAX_DISTANCE_FROM_CENTER = new JigsawStructure.MaxDistance(80);

    /**
     * The pick below is uniform over this list, so each entry has a 1 in 4 chance, and adding a
     * duplicate entry would double its weight. The offset moves the start relative to the sampled
     * surface, so treasure starts 20 blocks below it.
     */
    private static final List<StartVariant> START_VARIANTS = List.of(
            new StartVariant(poolKey("bastion/starts/units"), 1),
            new StartVariant(poolKey("bastion/starts/hoglin_stable"), 0),
            new StartVariant(poolKey("bastion/starts/treasure"), -20),
            new StartVariant(poolKey("bastion/starts/bridge"), 0)
    );

    public BastionRemnantStructure(StructureSettings structureSettings) {
        super(structureSettings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // nextInt(4) yields 0 to 3, choosing one variant per attempt from the structure's seeded
        // random.
        StartVariant variant = START_VARIANTS.get(context.random().nextInt(START_VARIANTS.size()));
        var poolRegistry = context.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
        // Throws if the data pack defines no pool under the variant's key, instead of generating
        // with a missing start pool.
        Holder<StructureTemplatePool> startPool = poolRegistry.getOrThrow(variant.poolKey());

        // X and Z are the chunk's minimum block corner. Because a heightmap is passed below, Y is
        // added to the surface height found there, so offset 1 puts the start one block above
        // ground.
        BlockPos startPos = new BlockPos(
                context.chunkPos().getMinBlockX(),
                variant.startYOffset(),
                context.chunkPos().getMinBlockZ()
        );

        // No start jigsaw name and no expansion hack; the start is projected onto the
        // world-generation surface heightmap, and no pool aliases apply. An empty result means the
        // structure is skipped for this attempt.
        return JigsawPlacement.addPieces(
                context,
                startPool,
                Optional.empty(),
                MAX_DEPTH,
                startPos,
                false,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG),
                MAX_DISTANCE_FROM_CENTER,
                PoolAliasLookup.EMPTY,
                JigsawStructure.DEFAULT_DIMENSION_PADDING,
                JigsawStructure.DEFAULT_LIQUID_SETTINGS
        );
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.BASTION_REMNANT;
    }

    @Override
    public void afterPlace(
            WorldGenLevel world,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            PiecesContainer piecesContainer
    ) {
        // The base placement logic runs first, so the vaults are configured only after it has
        // finished.
        super.afterPlace(world, structureManager, chunkGenerator, random, chunkBox, chunkPos, piecesContainer);
        // The chunk box limits the helper to blocks that belong to the chunk currently being
        // generated.
        BastionTrialConfigHelper.configurePlacedPieces(world, chunkBox, piecesContainer);
    }

    /**
     * Every start pool lives in the "deadline" namespace.
     */
    private static ResourceKey<StructureTemplatePool> poolKey(String path) {
        return ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.fromNamespaceAndPath("deadline", path));
    }

    private record StartVariant(ResourceKey<StructureTemplatePool> poolKey, int startYOffset) {
    }
}
