/*
 * Places an unrotated monument template inside a large lake and then repairs the world around it,
 * one chunk per postProcess call. Each call places the template's blocks for that chunk, rewrites
 * the trial spawners and vaults inside it, and extends the template's 4x4 prismarine brick pads
 * down to solid ground. It then removes stray fluid, refills the lake bowl with water, recovers
 * exposed shore, ores and plants, and flags fluid edges for later updates. The lake is a
 * half-ellipsoid under surfaceY, built from the saved center, radius and depth. A static cache
 * shares one scan of the pillar pad layout across all pieces.
 */
package de.zalvilio.worldgen.structure.piece;

import de.zalvilio.block.FacingAttachedPlantBlock;
import de.zalvilio.block.UmbrellaMossTallBlock;
import de.zalvilio.mixin.TrialSpawnerAccessor;
import de.zalvilio.util.DungeonResetSettings;
import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModItems;
import de.zalvilio.util.ModStructureProcessors;
import de.zalvilio.util.ModStructures;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentTable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.VaultBlock;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerConfig;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * A template piece with a fixed position and no rotation, so local template coordinates become
 * world coordinates by a plain offset from templatePosition. Besides the template's own save data,
 * it persists the lake geometry it needs to redo the cleanup in later chunks.
 */
public class MegaLakeMonumentPiece extends TemplateStructurePiece {
    private static final Identifier TEMPLATE = Identifier.fromNamespaceAndPath("deadline", "megalake_monument/megalake_monument");
    /**
     * Template footprint in blocks; the deserializing constructor uses half of the width and depth
     * (29) to place a default lake center over the template's middle.
     */
    private static final int FULL_WIDTH = 58;
    /**
     * Template height; the constructor subtracts FULL_HEIGHT - 1 (27) from the target top Y, so
     * the template's top layer lands exactly on targetTopY.
     */
    private static final int FULL_HEIGHT = 28;
    private static final int FULL_DEPTH = 58;
    /**
     * Water is kept only up to surfaceY minus this value. With surfaceY 60 the ceiling is 59, so
     * every fluid cell from 60 upward inside the cleanup box is cleared.
     */
    private static final int MONUMENT_WATER_CEILING_OFFSET = 1;
    /**
     * How far past the template's bounding box, in X and Z, the fluid cleanup and rehydration
     * reach, still clipped to the current chunk.
     */
    private static final int HORIZONTAL_CLEANUP_MARGIN = 8;
    /**
     * Upper limit of the fluid cleanup, counted from surfaceY; with surfaceY 60 the scan stops at
     * Y 72.
     */
    private static final int CLEANUP_ABOVE_SURFACE = 12;
    /**
     * Extra reach used both as the shore recovery radius margin and as a vertical margin above the
     * lake top or terrain height for the shore and plant scans.
     */
    private static final int LAND_VEGETATION_SCAN_MARGIN = 6;
    private static final int ABOVE_WATER_VEGETATION_CLEAR_HEIGHT = 6;
    private static final int LUCERNIA_LEAF_CLEARANCE_HEIGHT = 5;
    /**
     * Horizontal margin beyond lakeRadius inside which generic vegetation just above the water is
     * cleared; a radius of 64 gives a 70 block circle.
     */
    private static final double HORIZONTAL_VEGETATION_CLEAR_MARGIN = 6.0;
    /**
     * Ores are checked for exposure out to lakeRadius plus this margin, measured horizontally from
     * the lake center.
     */
    private static final double ORE_CLEANUP_RADIUS_MARGIN = 8.0;
    private static final int ORE_CLEANUP_ABOVE_SURFACE = 2;
    /**
     * Side length of the square brick pads that count as pillar footprints in the template's
     * lowest brick layer.
     */
    private static final int PILLAR_PAD_SIZE = 4;
    private static final int MAX_PILLAR_LAYER_SCAN = 6;

    private static final BlockState ENDSTONE = Blocks.END_STONE.defaultBlockState();
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    /**
     * The four horizontal directions, used where vertical neighbours are checked separately.
     */
    private static final Direction[] HORIZONTAL = {
            Direction.NORTH,
            Direction.EAST,
            Direction.SOUTH,
            Direction.WEST
    };
    private static final ResourceKey<LootTable> MONUMENT_SPAWNER_KEY_LOOT =
            lootTable("deadline", "spawners/megalake_monument/key");
    private static final ResourceKey<LootTable> MONUMENT_SPAWNER_OMINOUS_KEY_LOOT =
            lootTable("deadline", "spawners/megalake_monument/ominous_key");
    private static final ResourceKey<LootTable> MONUMENT_VAULT_REWARD_LOOT =
            lootTable("deadline", "vaults/megalake_monument/reward");
    private static final ResourceKey<LootTable> MONUMENT_VAULT_OMINOUS_REWARD_LOOT =
            lootTable("deadline", "vaults/megalake_monument/reward_ominous");
    private static final ResourceKey<LootTable> MONUMENT_DROWNED_EQUIPMENT_LOOT =
            lootTable("deadline", "equipment/megalake_monument/megalake_monument_melee");
    /**
     * Zero for every slot, so drowned never drop the gear rolled from
     * MONUMENT_DROWNED_EQUIPMENT_LOOT.
     */
    private static final float MONUMENT_EQUIPMENT_DROP_CHANCE = 0.0f;
    /**
     * Spawner positions in local template coordinates with the mob each one spawns. Only positions
     * inside the chunk being processed are configured, so each spawner is written once, by the
     * chunk that contains it.
     */
    private static final List<SpawnerPlacement> SPAWNER_PLACEMENTS = List.of(
            new SpawnerPlacement(12, 7, 11, SpawnerMob.DROWNED),
            new SpawnerPlacement(12, 7, 26, SpawnerMob.DROWNED),
            new SpawnerPlacement(18, 11, 30, SpawnerMob.DROWNED),
            new SpawnerPlacement(39, 11, 30, SpawnerMob.GUARDIAN),
            new SpawnerPlacement(45, 7, 26, SpawnerMob.DROWNED)
    );
    /**
     * Vault positions in local template coordinates and whether each vault is the ominous variant,
     * which selects both its key item and its reward table.
     */
    private static final List<VaultPlacement> VAULT_PLACEMENTS = List.of(
            new VaultPlacement(20, 11, 46, true),
            new VaultPlacement(22, 10, 41, false),
            new VaultPlacement(35, 10, 41, false),
            new VaultPlacement(37, 11, 46, true)
    );
    /**
     * Layout found by the first successful template scan, shared by all pieces because it depends
     * only on the fixed template and fixed scan settings. Volatile makes a layout published by one
     * thread visible to other threads; a null result is never stored, so a failed scan is retried
     * on the next call.
     */
    private static volatile TemplatePillarLayout cachedPillarLayout;

    private final int startX;
    private final int startZ;
    private final int lakeCenterX;
    private final int lakeCenterZ;
    private final float lakeRadius;
    private final float lakeDepth;
    /**
     * Y of the lake's water surface. The lake ellipsoid, the water ceiling and every cleanup
     * height band are measured from it.
     */
    private final int surfaceY;
    /**
     * Kept after construction because the pillar layout scan loads the template again through it.
     */
    private final StructureTemplateManager structureTemplateManager;

    public MegaLakeMonumentPiece(
            final StructureTemplateManager structureTemplateManager,
            final int startX,
            final int startZ,
            final int targetTopY,
            final int lakeCenterX,
            final int lakeCenterZ,
            final float lakeRadius,
            final float lakeDepth,
            final int surfaceY
    ) {
        // Genesis depth 0 and the settings from makeSettings. The origin Y is targetTopY - 27;
        // with targetTopY 66 the template spans Y 39 to 66.
        super(
                ModStructures.MEGALAKE_MONUMENT_PIECE,
                0,
                structureTemplateManager,
                TEMPLATE,
                TEMPLATE.toString(),
                makeSettings(),
                new BlockPos(startX, targetTopY - (FULL_HEIGHT - 1), startZ)
        );
        this.startX = startX;
        this.startZ = startZ;
        this.lakeCenterX = lakeCenterX;
        this.lakeCenterZ = lakeCenterZ;
        this.lakeRadius = lakeRadius;
        this.lakeDepth = lakeDepth;
        this.surfaceY = surfaceY;
        this.structureTemplateManager = structureTemplateManager;
    }

    /**
     * Rebuilds a piece from saved NBT. A missing target_top_y falls back to surface_y + 6, and a
     * missing surface_y falls back to 60, which gives a top of 66. A missing lake center falls
     * back to the template's middle (start + 29). Radius and depth fall back to 64 and 32.
     */
    public MegaLakeMonumentPiece(final StructurePieceSerializationContext context, final CompoundTag tag) {
        this(
                context.structureTemplateManager(),
                tag.getIntOr("start_x", 0),
                tag.getIntOr("start_z", 0),
                tag.getIntOr("target_top_y", tag.getIntOr("surface_y", 60) + 6),
                tag.getIntOr("lake_center_x", tag.getIntOr("start_x", 0) + FULL_WIDTH / 2),
                tag.getIntOr("lake_center_z", tag.getIntOr("start_z", 0) + FULL_DEPTH / 2),
                tag.getFloatOr("lake_radius", 64.0f),
                tag.getFloatOr("lake_depth", 32.0f),
                tag.getIntOr("surface_y", 60)
        );
    }

    /**
     * No rotation or mirroring, so toWorldPos and the pillar scan can map local coordinates with
     * plain addition. Structure blocks in the template are dropped during placement, and two
     * monument processors from the mod are added after that.
     */
    private static StructurePlaceSettings makeSettings() {
        return new StructurePlaceSettings()
                .setRotation(Rotation.NONE)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK)
                .addProcessor(ModStructureProcessors.monumentWaterlogProcessor())
                .addProcessor(ModStructureProcessors.monumentAirProcessor());
    }

    /**
     * Also writes target_top_y as origin Y + 28 - 1, which gives back the constructor's targetTopY
     * because the constructor subtracted 27. A reload therefore puts the template at the same
     * height.
     */
    @Override
    protected void addAdditionalSaveData(final StructurePieceSerializationContext context, final CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        tag.putInt("start_x", this.startX);
        tag.putInt("start_z", this.startZ);
        tag.putInt("lake_center_x", this.lakeCenterX);
        tag.putInt("lake_center_z", this.lakeCenterZ);
        tag.putFloat("lake_radius", this.lakeRadius);
        tag.putFloat("lake_depth", this.lakeDepth);
        tag.putInt("surface_y", this.surfaceY);
        tag.putInt("target_top_y", this.templatePosition.getY() + FULL_HEIGHT - MONUMENT_WATER_CEILING_OFFSET);
    }

    @Override
    protected void handleDataMarker(
            final String metadata,
            final BlockPos pos,
            final ServerLevelAccessor world,
            final RandomSource random,
            final BoundingBox boundingBox
    ) {
    }

    /**
     * The order matters. The template must be placed first so that spawner and vault block
     * entities exist to configure and pillar bases exist to extend. Fluid is stripped before
     * rehydration so that refilling starts from the water still inside the lake shape. Terrain
     * cleanup runs last so it sees the final water layout.
     */
    @Override
    public void postProcess(
            final WorldGenLevel world,
            final StructureManager structureManager,
            final ChunkGenerator chunkGenerator,
            final RandomSource random,
            final BoundingBox chunkBox,
            final ChunkPos chunkPos,
            final BlockPos pivot
    ) {
        super.postProcess(world, structureManager, chunkGenerator, random, chunkBox, chunkPos, pivot);
        this.configureTrialSpawners(world, chunkBox);
        this.configureVaults(world, chunkBox);
        final BoundingBox fullBox = this.getBoundingBox();
        this.extendSupportPillars(world, fullBox, chunkBox);

        // The cleanup box is the template's bounding box grown by 8 in X and Z and clipped to the
        // chunk. Its Y range runs from the template bottom to surfaceY + 12.
        final int minX = Math.max(fullBox.minX() - HORIZONTAL_CLEANUP_MARGIN, chunkBox.minX());
        final int maxX = Math.min(fullBox.maxX() + HORIZONTAL_CLEANUP_MARGIN, chunkBox.maxX());
        final int minY = Math.max(fullBox.minY(), chunkBox.minY());
        final int cleanupMaxY = Math.min(this.surfaceY + CLEANUP_ABOVE_SURFACE, chunkBox.maxY());
        final int minZ = Math.max(fullBox.minZ() - HORIZONTAL_CLEANUP_MARGIN, chunkBox.minZ());
        final int maxZ = Math.min(fullBox.maxZ() + HORIZONTAL_CLEANUP_MARGIN, chunkBox.maxZ());

        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        final int monumentWaterCeilingY = this.surfaceY - MONUMENT_WATER_CEILING_OFFSET;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= cleanupMaxY; y++) {
                    pos.set(x, y, z);
                    // Any fluid counts, including waterlogged blocks, and the whole block is
                    // replaced by air. Example with surfaceY 60: fluid at Y 65 is always cleared,
                    // while fluid at Y 50 is cleared only when it lies outside the lake ellipsoid.
                    if (!world.getFluidState(pos).isEmpty()
                            && (y > monumentWaterCeilingY || !isInsideLakeVolume(x, y, z))) {
                        world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Rehydration is capped at the water ceiling, so no water is put back above surfaceY - 1.
        rehydrateLakeWater(world, minX, maxX, minY, Math.min(monumentWaterCeilingY, cleanupMaxY), minZ, maxZ);
        this.cleanupLakeTerrain(world, chunkPos);
    }

    /**
     * Replaces the spawn list and ejected loot of both the normal and the ominous config for every
     * template spawner in this chunk. Spawn range, mob counts and spawn interval are copied from
     * the spawner's existing configs.
     */
    private void configureTrialSpawners(final WorldGenLevel world, final BoundingBox chunkBox) {
        for (final SpawnerPlacement placement : SPAWNER_PLACEMENTS) {
            final BlockPos worldPos = this.toWorldPos(placement.x(), placement.y(), placement.z());
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            // Skips a placement whose block has no trial spawner block entity, for example when
            // the template lacks one at that spot.
            if (!(world.getBlockEntity(worldPos) instanceof TrialSpawnerBlockEntity blockEntity)) {
                continue;
            }

            final TrialSpawner trialSpawner = blockEntity.getTrialSpawner();

            final TrialSpawnerConfig normalConfig = createSpawnerConfig(
                    trialSpawner.normalConfig(),
                    placement.mob(),
                    false
            );
            final TrialSpawnerConfig ominousConfig = createSpawnerConfig(
                    trialSpawner.ominousConfig(),
                    placement.mob(),
                    true
            );
            final TrialSpawner.FullConfig fullConfig = new TrialSpawner.FullConfig(
                    Holder.direct(normalConfig),
                    Holder.direct(ominousConfig),
                    DungeonResetSettings.resolveTrialSpawnerCooldownTicks(trialSpawner.getTargetCooldownLength()),
                    trialSpawner.getRequiredPlayerRange()
            );

            ((TrialSpawnerAccessor) trialSpawner).deadline$setConfig(fullConfig);
            // Resets the spawner's state data so it starts fresh under the new configs; setChanged
            // and markUpdated then save the block entity and send it to clients.
            trialSpawner.getStateData().reset();
            blockEntity.setChanged();
            blockEntity.markUpdated();
        }
    }

    /**
     * Makes each vault in this chunk match its placement's ominous flag, both in the block state
     * and in the block entity's loot table and key item.
     */
    private void configureVaults(final WorldGenLevel world, final BoundingBox chunkBox) {
        for (final VaultPlacement placement : VAULT_PLACEMENTS) {
            final BlockPos worldPos = this.toWorldPos(placement.x(), placement.y(), placement.z());
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            BlockState state = world.getBlockState(worldPos);
            // The block state is rewritten only when the OMINOUS property exists and differs from
            // the placement's flag, so vaults that already match are left untouched.
            if (state.hasProperty(VaultBlock.OMINOUS) && state.getValue(VaultBlock.OMINOUS).booleanValue() != placement.ominous()) {
                state = state.setValue(VaultBlock.OMINOUS, placement.ominous());
                world.setBlock(worldPos, state, Block.UPDATE_CLIENTS);
            }

            if (!(world.getBlockEntity(worldPos) instanceof VaultBlockEntity blockEntity)) {
                continue;
            }

            final VaultConfig currentConfig = blockEntity.getConfig();
            // Activation and deactivation ranges are copied from the existing config; the key is a
            // single monument key, the ominous one for ominous vaults.
            final VaultConfig targetConfig = new VaultConfig(
                    placement.ominous() ? MONUMENT_VAULT_OMINOUS_REWARD_LOOT : MONUMENT_VAULT_REWARD_LOOT,
                    currentConfig.activationRange(),
                    currentConfig.deactivationRange(),
                    new ItemStack(placement.ominous() ? ModItems.MONUMENT_KEY_OMINOUS : ModItems.MONUMENT_KEY),
                    Optional.empty()
            );
            blockEntity.setConfig(targetConfig);
            blockEntity.setChanged();
        }
    }

    /**
     * Plain addition works only because makeSettings uses no rotation or mirror. Example: with the
     * template origin at (100, 39, 200), the spawner at local (12, 7, 11) sits at world (112, 46,
     * 211).
     */
    private BlockPos toWorldPos(final int localX, final int localY, final int localZ) {
        return new BlockPos(
                this.templatePosition.getX() + localX,
                this.templatePosition.getY() + localY,
                this.templatePosition.getZ() + localZ
        );
    }

    /**
     * Builds a new config from baseConfig that keeps its spawn range, totals, per-player additions
     * and tick interval. It swaps in the monument's single-mob spawn list and key loot, and uses
     * the vanilla table for items dropped while ominous.
     */
    private static TrialSpawnerConfig createSpawnerConfig(
            final TrialSpawnerConfig baseConfig,
            final SpawnerMob mob,
            final boolean ominous
    ) {

        return new TrialSpawnerConfig(
                baseConfig.spawnRange(),
                baseConfig.totalMobs(),
                baseConfig.simultaneousMobs(),
                baseConfig.totalMobsAddedPerPlayer(),
                baseConfig.simultaneousMobsAddedPerPlayer(),
                baseConfig.ticksBetweenSpawn(),
                buildSpawnPotentials(mob, ominous),
                buildLootTablesToEject(ominous),
                BuiltInLootTables.SPAWNER_TRIAL_ITEMS_TO_DROP_WHEN_OMINOUS
        );
    }

    /**
     * One entry of weight 1, so the spawner always spawns that mob. Any value other than DROWNED
     * falls through to the guardian branch.
     */
    private static WeightedList<net.minecraft.world.level.SpawnData> buildSpawnPotentials(
            final SpawnerMob mob,
            final boolean ominous
    ) {
        if (mob == SpawnerMob.DROWNED) {
            return WeightedList.<net.minecraft.world.level.SpawnData>builder()
                    .add(createDrownedSpawnData(ominous), 1)
                    .build();
        }
        return WeightedList.<net.minecraft.world.level.SpawnData>builder()
                .add(createGuardianSpawnData(ominous), 1)
                .build();
    }

    /**
     * One weight-1 entry, so every ejection rolls the normal or ominous monument key table.
     */
    private static WeightedList<ResourceKey<LootTable>> buildLootTablesToEject(final boolean ominous) {
        return WeightedList.<ResourceKey<LootTable>>builder()
                .add(ominous ? MONUMENT_SPAWNER_OMINOUS_KEY_LOOT : MONUMENT_SPAWNER_KEY_LOOT, 1)
                .build();
    }

    private static ListTag stringListTag(final String... values) {
        final ListTag listTag = new ListTag();
        for (final String value : values) {
            listTag.add(StringTag.valueOf(value));
        }
        return listTag;
    }

    /**
     * Lists all seven equipment slots explicitly with the zero drop chance, so none of the gear
     * from the equipment table can drop.
     */
    private static Map<EquipmentSlot, Float> monumentEquipmentDropChances() {
        final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
        dropChances.put(EquipmentSlot.HEAD, MONUMENT_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.CHEST, MONUMENT_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.LEGS, MONUMENT_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.FEET, MONUMENT_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.MAINHAND, MONUMENT_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.OFFHAND, MONUMENT_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.BODY, MONUMENT_EQUIPMENT_DROP_CHANCE);
        return dropChances;
    }

    /**
     * Drowned entries carry the monument melee equipment table in addition to the base entity tag.
     */
    private static net.minecraft.world.level.SpawnData createDrownedSpawnData(final boolean ominous) {
        final CompoundTag drownedTag = baseTrialMobTag("minecraft:drowned", ominous);
        final EquipmentTable equipment = new EquipmentTable(MONUMENT_DROWNED_EQUIPMENT_LOOT, monumentEquipmentDropChances());
        return new net.minecraft.world.level.SpawnData(drownedTag, Optional.empty(), Optional.of(equipment));
    }

    private static net.minecraft.world.level.SpawnData createGuardianSpawnData(final boolean ominous) {
        final CompoundTag guardianTag = baseTrialMobTag("minecraft:guardian", ominous);
        return new net.minecraft.world.level.SpawnData(guardianTag, Optional.empty(), Optional.empty());
    }

    /**
     * Entity NBT for a spawned mob: its id, one scoreboard tag naming the spawner mode, and
     * PersistenceRequired so the mob does not despawn.
     */
    private static CompoundTag baseTrialMobTag(final String entityId, final boolean ominous) {
        final CompoundTag entityTag = new CompoundTag();
        entityTag.putString("id", entityId);
        entityTag.put("Tags", stringListTag(ominous ? "trial_ominous" : "trial_normal"));
        entityTag.putBoolean("PersistenceRequired", true);
        return entityTag;
    }

    /**
     * Only columns whose X and Z lie in this chunk are extended. Each column starts one block
     * below the template's lowest brick layer and can reach any depth, so each pillar is built by
     * exactly one chunk.
     */
    private void extendSupportPillars(final WorldGenLevel world, final BoundingBox fullBox, final BoundingBox chunkBox) {
        final TemplatePillarLayout pillarLayout = resolveTemplatePillarLayout();
        // A null layout means the scan found no bricks or no qualifying pad; in that case no
        // pillars are built.
        if (pillarLayout == null) {
            return;
        }

        final int worldBaseY = this.templatePosition.getY() + pillarLayout.baseY();
        for (final BlockPos localColumn : pillarLayout.columns()) {
            final int worldX = this.templatePosition.getX() + localColumn.getX();
            final int worldZ = this.templatePosition.getZ() + localColumn.getZ();

            if (worldX < chunkBox.minX() || worldX > chunkBox.maxX() || worldZ < chunkBox.minZ() || worldZ > chunkBox.maxZ()) {
                continue;
            }

            extendPillarColumn(world, worldX, worldBaseY, worldZ);
        }
    }

    /**
     * Finds the template's pillar footprints by loading its prismarine bricks in local coordinates
     * and taking the lowest brick layer. It returns every cell of each isolated 4x4 pad in that
     * layer. The scan settings match makeSettings' orientation, so local positions line up with
     * toWorldPos.
     */
    private TemplatePillarLayout resolveTemplatePillarLayout() {
        final TemplatePillarLayout cachedLayout = cachedPillarLayout;
        if (cachedLayout != null) {
            return cachedLayout;
        }

        final StructureTemplate template = this.structureTemplateManager.getOrCreate(TEMPLATE);
        final StructurePlaceSettings scanSettings = new StructurePlaceSettings()
                .setRotation(Rotation.NONE)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO);
        final List<StructureTemplate.StructureBlockInfo> prismarineBricks = template.filterBlocks(
                BlockPos.ZERO,
                scanSettings,
                Blocks.PRISMARINE_BRICKS,
                true
        );

        // A template without prismarine bricks yields null, and the result is not cached.
        if (prismarineBricks.isEmpty()) {
            return null;
        }

        int pillarBaseY = Integer.MAX_VALUE;
        for (final StructureTemplate.StructureBlockInfo blockInfo : prismarineBricks) {
            if (blockInfo.pos().getY() < pillarBaseY) {
                pillarBaseY = blockInfo.pos().getY();
            }
        }

        // The loop below collects the set of occupied X/Z cells in the lowest brick layer and
        // their bounding rectangle, so the pad search only tries windows that fit inside it.
        final Set<Long> baseLayerColumns = new HashSet<>();
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (final StructureTemplate.StructureBlockInfo blockInfo : prismarineBricks) {
            final BlockPos pos = blockInfo.pos();
            if (pos.getY() != pillarBaseY) {
                continue;
            }

            baseLayerColumns.add(columnKey(pos.getX(), pos.getZ()));
            minX = Math.min(minX, pos.getX());
            maxX = Math.max(maxX, pos.getX());
            minZ = Math.min(minZ, pos.getZ());
            maxZ = Math.max(maxZ, pos.getZ());
        }

        if (baseLayerColumns.isEmpty()) {
            return null;
        }

        final Set<BlockPos> columns = new HashSet<>();
        // The upper bound max - 3 keeps each 4x4 window inside the rectangle. Example: bricks
        // spanning X 10 to 13 allow only startX 10.
        for (int startX = minX; startX <= maxX - PILLAR_PAD_SIZE + 1; startX++) {
            for (int startZ = minZ; startZ <= maxZ - PILLAR_PAD_SIZE + 1; startZ++) {
                if (!isExactPillarPad(baseLayerColumns, startX, startZ)) {
                    continue;
                }

                for (int dx = 0; dx < PILLAR_PAD_SIZE; dx++) {
                    for (int dz = 0; dz < PILLAR_PAD_SIZE; dz++) {
                        // Cells are stored with Y 0, because only X and Z are used later; the
                        // height comes from baseY.
                        columns.add(new BlockPos(startX + dx, 0, startZ + dz));
                    }
                }
            }
        }

        if (columns.isEmpty()) {
            return null;
        }

        final TemplatePillarLayout resolvedLayout = new TemplatePillarLayout(pillarBaseY, columns);
        cachedPillarLayout = resolvedLayout;
        return resolvedLayout;
    }

    /**
     * A window counts as a pad only if all 16 cells are bricks and none of the 16 cells touching
     * its sides is a brick; diagonal corner cells are not checked. Example: a solid run at X 10 to
     * 14 has no pad, since window 10 touches X 14 and window 11 touches X 10.
     */
    private boolean isExactPillarPad(
            final Set<Long> baseLayerColumns,
            final int startX,
            final int startZ
    ) {
        for (int dx = 0; dx < PILLAR_PAD_SIZE; dx++) {
            for (int dz = 0; dz < PILLAR_PAD_SIZE; dz++) {
                if (!baseLayerColumns.contains(columnKey(startX + dx, startZ + dz))) {
                    return false;
                }
            }
        }

        for (int dz = 0; dz < PILLAR_PAD_SIZE; dz++) {
            if (baseLayerColumns.contains(columnKey(startX - 1, startZ + dz))) {
                return false;
            }
            if (baseLayerColumns.contains(columnKey(startX + PILLAR_PAD_SIZE, startZ + dz))) {
                return false;
            }
        }

        for (int dx = 0; dx < PILLAR_PAD_SIZE; dx++) {
            if (baseLayerColumns.contains(columnKey(startX + dx, startZ - 1))) {
                return false;
            }
            if (baseLayerColumns.contains(columnKey(startX + dx, startZ + PILLAR_PAD_SIZE))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills downward with prismarine bricks from just below the base. It stops at the first block
     * that neither holds fluid nor is air or replaceable. The world's minimum Y itself is never
     * filled because the loop requires Y to stay above it.
     */
    private void extendPillarColumn(
            final WorldGenLevel world,
            final int x,
            final int pillarBaseY,
            final int z
    ) {
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, pillarBaseY - 1, z);

        while (pos.getY() > world.getMinY()) {
            final BlockState state = world.getBlockState(pos);
            final FluidState fluid = world.getFluidState(pos);
            if (!canReplaceForPillar(state, fluid)) {
                return;
            }

            world.setBlock(pos, Blocks.PRISMARINE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
            pos.move(Direction.DOWN);
        }
    }

    /**
     * Tests whether a point lies in the half-ellipsoid under the surface. X and Z are scaled by
     * the radius and the depth below surfaceY by lakeDepth, each divisor at least 1. Example with
     * center (0, 0), radius 64, depth 32, surface 60: (32, 44, 0) gives 0.25 + 0.25 = 0.5, which
     * is inside; (60, 40, 0) gives about 1.27, which is outside.
     */
    private boolean isInsideLakeVolume(final int x, final int y, final int z) {
        if (y > this.surfaceY) {
            return false;
        }
        // The divisors are clamped to at least 1 so a zero or tiny radius or depth cannot divide
        // by zero.
        final double normalizedX = (x - this.lakeCenterX) / Math.max(1.0, this.lakeRadius);
        final double normalizedZ = (z - this.lakeCenterZ) / Math.max(1.0, this.lakeRadius);
        final double normalizedY = (y - this.surfaceY) / Math.max(1.0, this.lakeDepth);
        return normalizedX * normalizedX + normalizedZ * normalizedZ + normalizedY * normalizedY <= 1.0;
    }

    /**
     * Refills the lake shape inside the given box by flood fill from existing water, so only
     * fillable cells connected to water are filled. Isolated air pockets stay dry. Each filled
     * cell is recorded so that only those cells are scheduled for a water tick at the end.
     */
    private void rehydrateLakeWater(
            final WorldGenLevel world,
            final int minX,
            final int maxX,
            final int minY,
            final int maxY,
            final int minZ,
            final int maxZ
    ) {
        // Happens when the water ceiling lies below the box bottom, for example in a chunk box
        // entirely above the lake surface.
        if (minY > maxY) {
            return;
        }

        final ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        final List<BlockPos> changedWater = new ArrayList<>();
        final Set<Long> visited = new HashSet<>();
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Seeding pass: existing water inside the lake shape is queued, and fillable cells
        // touching water are filled and queued. The water check reads the world and may look one
        // block outside the box.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    if (!isInsideLakeVolume(x, y, z)) {
                        continue;
                    }

                    pos.set(x, y, z);
                    final BlockState state = world.getBlockState(pos);
                    final FluidState fluid = world.getFluidState(pos);
                    if (fluid.is(Fluids.WATER)) {
                        enqueue(queue, visited, pos);
                        continue;
                    }

                    if (!canBecomeLakeWater(state, fluid) || !hasAdjacentWater(world, pos)) {
                        continue;
                    }

                    placeLakeWater(world, pos, state, changedWater);
                    enqueue(queue, visited, pos);
                }
            }
        }

        // Breadth-first spread over the six neighbours, limited to the box and the lake shape. The
        // visited set packs each position into a long, so each cell is examined at most once.
        while (!queue.isEmpty()) {
            final BlockPos current = queue.removeFirst();
            for (final Direction direction : Direction.values()) {
                final int nextX = current.getX() + direction.getStepX();
                final int nextY = current.getY() + direction.getStepY();
                final int nextZ = current.getZ() + direction.getStepZ();

                if (nextX < minX || nextX > maxX || nextY < minY || nextY > maxY || nextZ < minZ || nextZ > maxZ) {
                    continue;
                }
                if (!isInsideLakeVolume(nextX, nextY, nextZ) || !visited.add(BlockPos.asLong(nextX, nextY, nextZ))) {
                    continue;
                }

                pos.set(nextX, nextY, nextZ);
                final BlockState state = world.getBlockState(pos);
                final FluidState fluid = world.getFluidState(pos);
                if (fluid.is(Fluids.WATER)) {
                    // The copy is needed because pos is reused for every neighbour; queuing the
                    // mutable position itself would make every queued entry change with it.
                    queue.addLast(pos.immutable());
                    continue;
                }

                if (!canBecomeLakeWater(state, fluid)) {
                    continue;
                }

                placeLakeWater(world, pos, state, changedWater);
                queue.addLast(pos.immutable());
            }
        }

        // Only cells with a neighbour that water could still flow into get an immediate tick;
        // fully enclosed cells are left alone.
        for (final BlockPos changedPos : changedWater) {
            if (needsWaterTick(world, changedPos)) {
                world.scheduleTick(changedPos, Fluids.WATER, 0);
            }
        }
    }

    /**
     * Only cells without fluid qualify. A block with a WATERLOGGED property keeps its shape and is
     * waterlogged. Any other block qualifies only if it is air or replaceable.
     */
    private static boolean canBecomeLakeWater(final BlockState state, final FluidState fluid) {
        if (!fluid.isEmpty()) {
            return false;
        }
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)) {
            return !state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED);
        }
        return state.isAir() || state.canBeReplaced();
    }

    /**
     * Unlike lake filling, any cell holding fluid is built over, so water, lava and waterlogged
     * blocks all turn into pillar bricks.
     */
    private static boolean canReplaceForPillar(final BlockState state, final FluidState fluid) {
        if (!fluid.isEmpty()) {
            return true;
        }
        return state.isAir() || state.canBeReplaced();
    }

    private static boolean hasAdjacentWater(final WorldGenLevel world, final BlockPos pos) {
        for (final Direction direction : Direction.values()) {
            if (world.getFluidState(pos.relative(direction)).is(Fluids.WATER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waterloggable blocks become waterlogged and keep their state; anything else becomes a plain
     * water source. The immutable copy goes into the list because callers pass a reused mutable
     * position.
     */
    private static void placeLakeWater(
            final WorldGenLevel world,
            final BlockPos pos,
            final BlockState state,
            final List<BlockPos> changedWater
    ) {
        final BlockState replacement = state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)
                ? state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED, Boolean.TRUE)
                : Blocks.WATER.defaultBlockState();
        world.setBlock(pos, replacement, Block.UPDATE_CLIENTS);
        changedWater.add(pos.immutable());
    }

    /**
     * True if some side has no water and is waterloggable, air, replaceable, or not a full
     * collision cube, meaning the new water could still flow or settle there.
     */
    private static boolean needsWaterTick(final WorldGenLevel world, final BlockPos pos) {
        for (final Direction direction : Direction.values()) {
            final BlockPos neighborPos = pos.relative(direction);
            final FluidState neighborFluid = world.getFluidState(neighborPos);
            if (neighborFluid.is(Fluids.WATER)) {
                continue;
            }

            final BlockState neighborState = world.getBlockState(neighborPos);
            if (neighborState.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)
                    || neighborState.isAir()
                    || neighborState.canBeReplaced()
                    || !neighborState.isCollisionShapeFullBlock(world, neighborPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on the whole 16x16 chunk, not on the template box. The chunk coordinates come from the
     * chunk's minimum block coordinates shifted right by 4. The steps run in order: shore
     * recovery, then ore removal, then plant removal, and finally fluid edge marking, which sees
     * the final fluid layout.
     */
    private void cleanupLakeTerrain(final WorldGenLevel world, final ChunkPos chunkPos) {
        final int sectionX = chunkPos.getMinBlockX();
        final int sectionZ = chunkPos.getMinBlockZ();
        final ChunkAccess chunk = world.getChunk(sectionX >> 4, sectionZ >> 4);
        final BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        retopifyExposedShore(world, chunk, mutable, sectionX, sectionZ);
        cleanupLakeOreArtifacts(world, chunk, mutable, sectionX, sectionZ);
        cleanupLandVegetationArtifacts(world, chunk, mutable, sectionX, sectionZ);
        markFluidEdgesForPostprocessing(chunk, mutable);
    }

    /**
     * Inside a circle of lakeRadius + 6, it turns exposed end stone into the biome's top block. A
     * block is exposed when the block above is air, neither block holds fluid, and some neighbour
     * holds fluid. Reads at the exact block go through the world, and writes go to the chunk with
     * chunk-local X and Z.
     */
    private void retopifyExposedShore(
            final WorldGenLevel world,
            final ChunkAccess chunk,
            final BlockPos.MutableBlockPos mutable,
            final int sectionX,
            final int sectionZ
    ) {
        final int minY = this.lakeMinY();
        final double retopifyRadius = this.lakeRadius + LAND_VEGETATION_SCAN_MARGIN;
        final double retopifyRadiusSquared = retopifyRadius * retopifyRadius;
        for (int x = 0; x < 16; x++) {
            mutable.setX(x);
            final int worldX = sectionX + x;
            for (int z = 0; z < 16; z++) {
                mutable.setZ(z);
                final int worldZ = sectionZ + z;
                final double dx = worldX - this.lakeCenterX;
                final double dz = worldZ - this.lakeCenterZ;
                // Columns are skipped by horizontal distance only; with radius 64 the cutoff is a
                // circle of radius 70 around the lake center.
                if (dx * dx + dz * dz > retopifyRadiusSquared) {
                    continue;
                }

                // The scan reaches at least lakeDepth + 6 above the surface, or the terrain height
                // where that is higher.
                final int maxY = Math.max(
                        this.lakeMaxY() + LAND_VEGETATION_SCAN_MARGIN,
                        chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z)
                );
                for (int y = minY; y <= maxY; y++) {
                    mutable.setY(y);
                    if (!chunk.getBlockState(mutable).is(Blocks.END_STONE)) {
                        continue;
                    }
                    final BlockPos worldPos = new BlockPos(worldX, y, worldZ);
                    if (shouldRetopifyShoreBlock(world, worldPos)) {
                        final BlockState topMaterial = getTopMaterial(world, worldPos);
                        // Biomes without a special top block map to end stone, so the block is
                        // left unchanged.
                        if (!topMaterial.is(Blocks.END_STONE)) {
                            chunk.setBlockState(mutable, topMaterial, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires air directly above and no fluid in the block or above it; then any fluid on one of
     * its six sides makes it a shore block.
     */
    private boolean shouldRetopifyShoreBlock(final WorldGenLevel world, final BlockPos worldPos) {
        final BlockPos abovePos = worldPos.above();
        if (!world.getBlockState(abovePos).isAir()) {
            return false;
        }
        if (!world.getFluidState(worldPos).isEmpty() || !world.getFluidState(abovePos).isEmpty()) {
            return false;
        }
        for (final Direction direction : Direction.values()) {
            if (!world.getFluidState(worldPos.relative(direction)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes ores inside lakeRadius + 8 that touch fluid or air, within a height band from
     * lakeMinY up to the lower of lakeMaxY and surfaceY + 2. Example: surfaceY 60 and depth 32
     * give Y 20 to 62.
     */
    private void cleanupLakeOreArtifacts(
            final WorldGenLevel world,
            final ChunkAccess chunk,
            final BlockPos.MutableBlockPos mutable,
            final int sectionX,
            final int sectionZ
    ) {
        final int minY = this.lakeMinY();
        final int maxY = Math.min(this.lakeMaxY(), this.surfaceY + ORE_CLEANUP_ABOVE_SURFACE);
        for (int x = 0; x < 16; x++) {
            mutable.setX(x);
            final int worldX = sectionX + x;
            for (int z = 0; z < 16; z++) {
                mutable.setZ(z);
                final int worldZ = sectionZ + z;
                for (int y = minY; y <= maxY; y++) {
                    mutable.setY(y);
                    final BlockState state = chunk.getBlockState(mutable);
                    if (!isLakeOre(state)) {
                        continue;
                    }

                    // Neighbours are read through the world, since chunk-local reads wrap around at
                    // the chunk's edges.
                    final BlockPos worldPos = new BlockPos(worldX, y, worldZ);
                    if (shouldRemoveLakeOre(world, worldPos)) {
                        chunk.setBlockState(mutable, replacementForLakeOre(world, worldPos), 0);
                    }
                }
            }
        }
    }

    /**
     * Checks the height cap, then the horizontal circle of lakeRadius + 8, then exposure.
     */
    private boolean shouldRemoveLakeOre(final BlockGetter level, final BlockPos worldPos) {
        if (worldPos.getY() > this.surfaceY + ORE_CLEANUP_ABOVE_SURFACE) {
            return false;
        }

        final double cleanupRadius = this.lakeRadius + ORE_CLEANUP_RADIUS_MARGIN;
        final double dx = worldPos.getX() - this.lakeCenterX;
        final double dz = worldPos.getZ() - this.lakeCenterZ;
        if (dx * dx + dz * dz > cleanupRadius * cleanupRadius) {
            return false;
        }

        return isLakeOreExposed(level, worldPos);
    }

    /**
     * An ore is exposed if it holds fluid itself or if any of its six neighbours holds fluid or is
     * air.
     */
    private boolean isLakeOreExposed(final BlockGetter level, final BlockPos pos) {
        if (!level.getFluidState(pos).isEmpty()) {
            return true;
        }

        for (final Direction direction : Direction.values()) {
            final BlockPos neighborPos = pos.relative(direction);
            if (!level.getFluidState(neighborPos).isEmpty() || level.getBlockState(neighborPos).isAir()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An ore still backed by at least four full, conducting neighbours becomes end stone, which
     * keeps the wall solid. A thinner one gets the plant replacement, water or cave air. Example:
     * an ore in a lake wall with five solid sides becomes end stone.
     */
    private BlockState replacementForLakeOre(final BlockGetter level, final BlockPos pos) {
        return countSolidNeighbors(level, pos) >= 4
                ? ENDSTONE
                : this.replacementForPlant(level, pos);
    }

    /**
     * Removes plants, leaves and logs left stranded or flooded by the lake. Local X and Z run from
     * 1 to 14 so that the chunk-local neighbour reads in the removal rules never cross the chunk's
     * edge, where they would wrap around.
     */
    private void cleanupLandVegetationArtifacts(
            final WorldGenLevel world,
            final ChunkAccess chunk,
            final BlockPos.MutableBlockPos mutable,
            final int sectionX,
            final int sectionZ
    ) {
        final int minY = this.lakeMinY();
        for (int x = 1; x < 15; x++) {
            mutable.setX(x);
            for (int z = 1; z < 15; z++) {
                mutable.setZ(z);
                // The scan height reaches 6 above the higher of the lake top and the column's
                // terrain height, so tree crowns above the shore are included.
                final int maxY = Math.max(
                        this.lakeMaxY() + LAND_VEGETATION_SCAN_MARGIN,
                        chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) + LAND_VEGETATION_SCAN_MARGIN
                );
                for (int y = minY; y <= maxY; y++) {
                    mutable.setY(y);
                    final BlockState state = chunk.getBlockState(mutable);
                    if (!isCleanupTarget(state)) {
                        continue;
                    }

                    final BlockPos worldPos = new BlockPos(sectionX + mutable.getX(), mutable.getY(), sectionZ + mutable.getZ());
                    if (shouldRemoveLandPlant(world, chunk, mutable, worldPos, state)) {
                        removeLandPlant(chunk, mutable, state);
                    }
                }
            }
        }
    }

    /**
     * For tall umbrella moss, the other half (below for a top, above for a bottom) is replaced
     * too, if it is still that block. Each half gets its own water or cave air replacement.
     */
    private void removeLandPlant(
            final ChunkAccess chunk,
            final BlockPos.MutableBlockPos mutable,
            final BlockState state
    ) {
        if (state.is(ModBlocks.UMBRELLA_MOSS_TALL)) {
            final boolean top = state.getValue(UmbrellaMossTallBlock.TOP);
            final BlockPos.MutableBlockPos otherHalf = new BlockPos.MutableBlockPos(mutable.getX(), mutable.getY() + (top ? -1 : 1), mutable.getZ());
            if (chunk.getBlockState(otherHalf).is(ModBlocks.UMBRELLA_MOSS_TALL)) {
                chunk.setBlockState(otherHalf, replacementForPlant(chunk, otherHalf), 0);
            }
        }
        chunk.setBlockState(mutable, replacementForPlant(chunk, mutable), 0);
    }

    /**
     * Rules are checked in order, so the earliest matching rule decides. Anything that cannot
     * survive is removed first, then generic vegetation just above the water, then per-block rules
     * that mostly remove a plant on the wrong floor or beside fluid. Any fluid, not only water,
     * counts as nearby water here.
     */
    private boolean shouldRemoveLandPlant(
            final WorldGenLevel world,
            final ChunkAccess chunk,
            final BlockPos pos,
            final BlockPos worldPos,
            final BlockState state
    ) {
        if (!state.canSurvive(world, worldPos)) {
            return true;
        }

        if (shouldClearAboveWaterVegetation(worldPos, state)) {
            return true;
        }

        // Leaves are removed up to 5 above the surface, but only over a column that holds fluid
        // somewhere between lakeMinY and surfaceY.
        if (isLucerniaLeaf(state)) {
            return worldPos.getY() <= this.surfaceY + LUCERNIA_LEAF_CLEARANCE_HEIGHT
                    && hasWaterInColumn(chunk, pos.getX(), pos.getZ(), this.lakeMinY(), this.surfaceY);
        }

        // Logs and bark are removed only up to one block above the surface, and only beside fluid.
        if (isLucerniaWood(state)) {
            return worldPos.getY() <= this.surfaceY + 1 && hasNearbyWater(chunk, pos);
        }

        if (state.is(ModBlocks.CREEPING_MOSS) || state.is(ModBlocks.UMBRELLA_MOSS)) {
            return !chunk.getBlockState(pos.below()).is(ModBlocks.END_MOSS) || hasNearbyWater(chunk, pos);
        }

        if (state.is(ModBlocks.TWISTED_UMBRELLA_MOSS)) {
            final BlockState floor = chunk.getBlockState(pos.below());
            return (!floor.is(ModBlocks.END_MOSS) && !floor.is(ModBlocks.JUNGLE_MOSS)) || hasNearbyWater(chunk, pos);
        }

        if (state.is(ModBlocks.JUNGLE_GRASS)) {
            return !chunk.getBlockState(pos.below()).is(ModBlocks.JUNGLE_MOSS) || hasNearbyWater(chunk, pos);
        }

        // A tall moss is kept only if both halves are present, with TOP false on the lower half
        // and true on the upper half. The lower half must also sit on end moss, and neither half
        // may be next to fluid.
        if (state.is(ModBlocks.UMBRELLA_MOSS_TALL)) {
            final boolean top = state.getValue(UmbrellaMossTallBlock.TOP);
            final BlockPos basePos = top ? pos.below() : pos;
            final BlockPos topPos = top ? pos : pos.above();
            final BlockState baseState = chunk.getBlockState(basePos);
            final BlockState topState = chunk.getBlockState(topPos);

            if (!baseState.is(ModBlocks.UMBRELLA_MOSS_TALL) || !topState.is(ModBlocks.UMBRELLA_MOSS_TALL)) {
                return true;
            }
            if (baseState.getValue(UmbrellaMossTallBlock.TOP) || !topState.getValue(UmbrellaMossTallBlock.TOP)) {
                return true;
            }
            return !chunk.getBlockState(basePos.below()).is(ModBlocks.END_MOSS)
                    || hasNearbyWater(chunk, basePos)
                    || hasNearbyWater(chunk, topPos);
        }

        // FACING points away from the support block, so the support is on the opposite side. The
        // support must have a sturdy face toward the plant, must occlude, and must emit no light,
        // or the jellyshroom is removed; fluid next to it removes it as well.
        if (state.is(ModBlocks.SMALL_JELLYSHROOM)) {
            final Direction facing = state.getValue(FacingAttachedPlantBlock.FACING);
            final BlockPos supportPos = pos.relative(facing.getOpposite());
            final BlockState support = chunk.getBlockState(supportPos);
            return hasNearbyWater(chunk, pos)
                    || !support.isFaceSturdy(chunk, supportPos, facing)
                    || !support.canOcclude()
                    || support.getLightEmission() != 0;
        }

        if (state.is(ModBlocks.CYAN_MOSS) || state.is(ModBlocks.JUNGLE_FERN)) {
            return hasNearbyWater(chunk, pos);
        }

        if (isFilaluxBlock(state)) {
            return hasNearbyWater(chunk, pos) || !state.canSurvive(world, worldPos);
        }

        if (state.is(ModBlocks.FILALUX_LANTERN)) {
            return hasNearbyWater(chunk, pos);
        }

        if (state.is(ModBlocks.AURANT_POLYPORE)) {
            return hasNearbyWater(chunk, pos) || !state.canSurvive(world, worldPos);
        }

        if (state.is(ModBlocks.RUSCUS)) {
            return hasNearbyWater(chunk, pos) || !state.canSurvive(world, worldPos);
        }

        return false;
    }

    /**
     * Applies only to generic vegetation from surfaceY up to surfaceY + 6 inside a circle of
     * lakeRadius + 6. Example: with radius 64 (limit 70), dx 50 and dz 50 give 5000, which exceeds
     * 4900, so the plant is kept.
     */
    private boolean shouldClearAboveWaterVegetation(final BlockPos worldPos, final BlockState state) {
        if (!isGenericVegetation(state)) {
            return false;
        }

        if (worldPos.getY() < this.surfaceY || worldPos.getY() > this.surfaceY + ABOVE_WATER_VEGETATION_CLEAR_HEIGHT) {
            return false;
        }

        final double cleanupRadius = this.lakeRadius + HORIZONTAL_VEGETATION_CLEAR_MARGIN;
        final double dx = worldPos.getX() - this.lakeCenterX;
        final double dz = worldPos.getZ() - this.lakeCenterZ;
        return dx * dx + dz * dz <= cleanupRadius * cleanupRadius;
    }

    /**
     * Water replaces a removed block only below the surface and next to fluid, which keeps the
     * lake from getting holes. Everywhere else the replacement is cave air.
     */
    private BlockState replacementForPlant(final BlockGetter level, final BlockPos pos) {
        return shouldRestoreWaterForRemovedPlant(level, pos)
                ? WATER
                : Blocks.CAVE_AIR.defaultBlockState();
    }

    /**
     * At or above surfaceY the answer is always false. Below it, fluid in the cell itself, above,
     * below, or on any horizontal side gives true.
     */
    private boolean shouldRestoreWaterForRemovedPlant(final BlockGetter level, final BlockPos pos) {
        if (pos.getY() >= this.surfaceY) {
            return false;
        }

        if (!level.getFluidState(pos).isEmpty()
                || !level.getFluidState(pos.above()).isEmpty()
                || !level.getFluidState(pos.below()).isEmpty()) {
            return true;
        }

        for (final Direction direction : HORIZONTAL) {
            if (!level.getFluidState(pos.relative(direction)).isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any cell of the chunk-local column between minY and maxY, both inclusive, holds
     * fluid.
     */
    private boolean hasWaterInColumn(final ChunkAccess chunk, final int x, final int z, final int minY, final int maxY) {
        final BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int y = minY; y <= maxY; y++) {
            mutable.set(x, y, z);
            if (!chunk.getFluidState(mutable).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the cell itself and its six neighbours for fluid of any kind, reading through the
     * chunk with local coordinates.
     */
    private boolean hasNearbyWater(final ChunkAccess chunk, final BlockPos pos) {
        if (!chunk.getFluidState(pos).isEmpty() || !chunk.getFluidState(pos.below()).isEmpty()) {
            return true;
        }
        for (final Direction direction : Direction.values()) {
            if (!chunk.getFluidState(pos.relative(direction)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts sides that hold no fluid, are not air, and are both a full collision cube and a
     * redstone conductor; the result ranges from 0 to 6.
     */
    private int countSolidNeighbors(final BlockGetter level, final BlockPos pos) {
        int support = 0;
        for (final Direction direction : Direction.values()) {
            final BlockPos neighborPos = pos.relative(direction);
            final BlockState neighbor = level.getBlockState(neighborPos);
            if (!level.getFluidState(neighborPos).isEmpty()) {
                continue;
            }
            if (neighbor.isAir()) {
                continue;
            }
            if (neighbor.isCollisionShapeFullBlock(level, neighborPos) && neighbor.isRedstoneConductor(level, neighborPos)) {
                support++;
            }
        }
        return support;
    }

    /**
     * Marks fluid cells that sit at the chunk's edge or beside a gap, so they get updated once the
     * chunk is finished and can flow or settle against their real neighbours.
     */
    private void markFluidEdgesForPostprocessing(final ChunkAccess chunk, final BlockPos.MutableBlockPos mutable) {
        final int minY = this.lakeMinY();
        final int maxY = this.lakeMaxY();
        for (int x = 0; x < 16; x++) {
            mutable.setX(x);
            for (int z = 0; z < 16; z++) {
                mutable.setZ(z);
                for (int y = minY; y <= maxY; y++) {
                    mutable.setY(y);
                    if (chunk.getFluidState(mutable).isEmpty()) {
                        continue;
                    }
                    if (needsFluidPostprocessing(chunk, mutable, x, z)) {
                        chunk.markPosForPostProcessing(mutable.immutable());
                    }
                }
            }
        }
    }

    /**
     * Edge columns are always marked because their outer neighbours lie in another chunk and
     * cannot be judged from here. Otherwise a cell is marked if the block below is air or if a
     * side without fluid is air or not a full collision cube.
     */
    private boolean needsFluidPostprocessing(final ChunkAccess chunk, final BlockPos pos, final int x, final int z) {
        if (isChunkEdge(x, z)) {
            return true;
        }
        if (chunk.getBlockState(pos.below()).isAir()) {
            return true;
        }
        for (final Direction direction : Direction.values()) {
            final BlockPos relative = pos.relative(direction);
            final BlockState neighbor = chunk.getBlockState(relative);
            final FluidState fluid = chunk.getFluidState(relative);
            if (fluid.isEmpty() && (neighbor.isAir() || !neighbor.isCollisionShapeFullBlock(chunk, relative))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isChunkEdge(final int x, final int z) {
        return x == 0 || x == 15 || z == 0 || z == 15;
    }

    /**
     * Every block type that the vegetation cleanup examines; whether it is actually removed is
     * decided by shouldRemoveLandPlant.
     */
    private static boolean isCleanupTarget(final BlockState state) {
        return isLucerniaLeaf(state)
                || isLucerniaWood(state)
                || state.is(ModBlocks.CREEPING_MOSS)
                || state.is(ModBlocks.UMBRELLA_MOSS)
                || state.is(ModBlocks.UMBRELLA_MOSS_TALL)
                || state.is(ModBlocks.TWISTED_UMBRELLA_MOSS)
                || state.is(ModBlocks.SMALL_JELLYSHROOM)
                || state.is(ModBlocks.JUNGLE_GRASS)
                || state.is(ModBlocks.CYAN_MOSS)
                || state.is(ModBlocks.JUNGLE_FERN)
                || isFilaluxBlock(state)
                || state.is(ModBlocks.FILALUX_LANTERN)
                || state.is(ModBlocks.AURANT_POLYPORE)
                || state.is(ModBlocks.RUSCUS)
                || isGenericVegetation(state);
    }

    private static boolean isLucerniaLeaf(final BlockState state) {
        return state.is(ModBlocks.LUCERNIA_LEAVES)
                || state.is(ModBlocks.LUCERNIA_OUTER_LEAVES)
                || state.is(ModBlocks.RUSCUS);
    }

    private static boolean isLucerniaWood(final BlockState state) {
        return state.is(ModBlocks.LUCERNIA_LOG) || state.is(ModBlocks.LUCERNIA_BARK);
    }

    private static boolean isFilaluxBlock(final BlockState state) {
        return state.is(ModBlocks.FILALUX) || state.is(ModBlocks.FILALUX_WINGS);
    }

    private static boolean isLakeOre(final BlockState state) {
        return state.is(ModBlocks.FLAVOLITE)
                || state.is(ModBlocks.VIOLECITE)
                || state.is(Blocks.COAL_ORE)
                || state.is(Blocks.DEEPSLATE_COAL_ORE)
                || state.is(Blocks.IRON_ORE)
                || state.is(Blocks.DEEPSLATE_IRON_ORE)
                || state.is(Blocks.COPPER_ORE)
                || state.is(Blocks.DEEPSLATE_COPPER_ORE)
                || state.is(Blocks.GOLD_ORE)
                || state.is(Blocks.DEEPSLATE_GOLD_ORE)
                || state.is(Blocks.REDSTONE_ORE)
                || state.is(Blocks.DEEPSLATE_REDSTONE_ORE)
                || state.is(Blocks.LAPIS_ORE)
                || state.is(Blocks.DEEPSLATE_LAPIS_ORE)
                || state.is(Blocks.DIAMOND_ORE)
                || state.is(Blocks.DEEPSLATE_DIAMOND_ORE)
                || state.is(Blocks.EMERALD_ORE)
                || state.is(Blocks.DEEPSLATE_EMERALD_ORE);
    }

    /**
     * Vanilla bush, lichen, vine, coral, seagrass and kelp types, the mod's attached and hanging
     * plant types, lily pads and flowers. Any state the game marks as replaceable also counts.
     */
    private static boolean isGenericVegetation(final BlockState state) {
        if (state.isAir()) {
            return false;
        }
        final Block block = state.getBlock();
        return block instanceof net.minecraft.world.level.block.BushBlock
                || block instanceof net.minecraft.world.level.block.GlowLichenBlock
                || block instanceof net.minecraft.world.level.block.GrowingPlantBodyBlock
                || block instanceof net.minecraft.world.level.block.GrowingPlantHeadBlock
                || block instanceof de.zalvilio.block.HangingTriplePlantBlock
                || block instanceof de.zalvilio.block.FacingAttachedPlantBlock
                || block instanceof de.zalvilio.block.HorizontalFacingAttachedPlantBlock
                || block instanceof net.minecraft.world.level.block.BaseCoralPlantTypeBlock
                || block instanceof net.minecraft.world.level.block.BaseCoralFanBlock
                || block instanceof net.minecraft.world.level.block.BaseCoralWallFanBlock
                || block instanceof net.minecraft.world.level.block.SeagrassBlock
                || block instanceof net.minecraft.world.level.block.TallSeagrassBlock
                || block instanceof net.minecraft.world.level.block.KelpBlock
                || block instanceof net.minecraft.world.level.block.KelpPlantBlock
                || state.is(net.minecraft.world.level.block.Blocks.LILY_PAD)
                || state.is(net.minecraft.tags.BlockTags.FLOWERS)
                || state.canBeReplaced();
    }

    /**
     * Maps the biome at the position to the block that should cover exposed shore there. An
     * unregistered biome, or any biome not listed, gives end stone, which the caller treats as
     * leaving the block unchanged.
     */
    private static BlockState getTopMaterial(final WorldGenLevel world, final BlockPos pos) {
        final ResourceKey<net.minecraft.world.level.biome.Biome> biomeKey = world.getBiome(pos).unwrapKey().orElse(null);
        if (biomeKey == null) {
            return Blocks.END_STONE.defaultBlockState();
        }
        if (biomeKey.equals(ModBiomes.HONEYGLOAM_GROVE)) {
            return ModBlocks.RESIN_NYLIUM.defaultBlockState();
        }
        if (biomeKey.equals(ModBiomes.MEGALAKE) || biomeKey.equals(ModBiomes.MEGALAKE_GROVE)) {
            return ModBlocks.END_MOSS.defaultBlockState();
        }
        if (biomeKey.equals(ModBiomes.LANTERN_WOODS)) {
            return ModBlocks.RUTISCUS.defaultBlockState();
        }
        if (biomeKey.equals(ModBiomes.WARPED_JUNGLE)) {
            return Blocks.WARPED_NYLIUM.defaultBlockState();
        }
        if (biomeKey.equals(ModBiomes.CRIMSON_JUNGLE)) {
            return Blocks.CRIMSON_NYLIUM.defaultBlockState();
        }
        return Blocks.END_STONE.defaultBlockState();
    }

    /**
     * The lowest Y scanned by the chunk-wide cleanups, 8 below the deepest lake point; surface 60
     * and depth 32 give 20.
     */
    private int lakeMinY() {
        return Mth.floor(this.surfaceY - this.lakeDepth - 8.0f);
    }

    /**
     * The highest Y scanned by the chunk-wide cleanups, one lake depth above the surface; surface
     * 60 and depth 32 give 92.
     */
    private int lakeMaxY() {
        return Mth.floor(this.surfaceY + this.lakeDepth);
    }

    /**
     * Queues a position only on its first visit, tracked by its packed long. The queued copy is
     * immutable, so the caller may keep reusing its mutable position.
     */
    private static void enqueue(final ArrayDeque<BlockPos> queue, final Set<Long> visited, final BlockPos pos) {
        final long packed = pos.asLong();
        if (visited.add(packed)) {
            queue.addLast(pos.immutable());
        }
    }

    /**
     * Packs a column into a long with Y fixed at 0, so the same X and Z always give the same key.
     */
    private static long columnKey(final int x, final int z) {
        return BlockPos.asLong(x, 0, z);
    }

    private static ResourceKey<LootTable> lootTable(final String namespace, final String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(namespace, path));
    }

    private enum SpawnerMob {
        DROWNED("minecraft:drowned"),
        GUARDIAN("minecraft:guardian");

        private final String entityId;

        SpawnerMob(final String entityId) {
            this.entityId = entityId;
        }

        public String entityId() {
            return this.entityId;
        }
    }

    private record SpawnerPlacement(int x, int y, int z, SpawnerMob mob) {
    }

    private record VaultPlacement(int x, int y, int z, boolean ominous) {
    }

    /**
     * baseY is the local Y of the template's lowest brick layer; columns holds local X and Z with
     * Y always 0.
     */
    private record TemplatePillarLayout(int baseY, Set<BlockPos> columns) {
    }
}
