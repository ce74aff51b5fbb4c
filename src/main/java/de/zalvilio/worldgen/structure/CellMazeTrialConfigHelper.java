/*
 * Rewrites the trial spawners and vaults of the cell maze structure so their blocks and configs
 * match fixed per-template tables. During generation, configurePlacedPieces walks the pool pieces
 * and takes each template name from its deadline:cell_maze/ path. For each table entry it turns
 * the local offset into a world position using the piece rotation and edits only blocks inside the
 * given chunk box. For vaults that already exist, normalizeExistingVault finds the structure start
 * at the position and maps it back to its table entry with the same transform. It then corrects
 * the ominous flag, key item and reward table, and clears a stuck pause.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.mixin.TrialSpawnerAccessor;
import de.zalvilio.mixin.VaultServerDataAccessor;
import de.zalvilio.mixin.VaultSharedDataAccessor;
import de.zalvilio.util.DungeonResetSettings;
import de.zalvilio.util.ModItems;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EquipmentTable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.TrialSpawnerBlock;
import net.minecraft.world.level.block.VaultBlock;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerConfig;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.block.entity.vault.VaultServerData;
import net.minecraft.world.level.block.entity.vault.VaultSharedData;
import net.minecraft.world.level.block.entity.vault.VaultState;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public final class CellMazeTrialConfigHelper {
    /**
     * Prefix removed from template paths; the remainder is the key into both position tables, e.g.
     * "cell_maze/honey_room" becomes "honey_room".
     */
    private static final String TEMPLATE_ROOT = "cell_maze/";
    private static final Identifier CELL_MAZE_STRUCTURE_ID = Identifier.fromNamespaceAndPath("deadline", "cell_maze");

    private static final ResourceKey<LootTable> CELL_MAZE_SPAWNER_KEY_LOOT =
            lootTable("deadline", "spawners/cell_maze/key");
    private static final ResourceKey<LootTable> CELL_MAZE_SPAWNER_OMINOUS_KEY_LOOT =
            lootTable("deadline", "spawners/cell_maze/ominous_key");
    private static final ResourceKey<LootTable> CELL_MAZE_VAULT_REWARD_LOOT =
            lootTable("deadline", "vaults/cell_maze/reward");
    private static final ResourceKey<LootTable> CELL_MAZE_VAULT_OMINOUS_REWARD_LOOT =
            lootTable("deadline", "vaults/cell_maze/reward_ominous");
    private static final ResourceKey<LootTable> CELL_MAZE_SOLDIER_BEE_EQUIPMENT_LOOT =
            lootTable("deadline", "equipment/cell_maze/soldier_bee_spear");
    /**
     * Chance given to every equipment table built here; at zero, soldier bees do not drop the gear
     * rolled from the spear table.
     */
    private static final float CELL_MAZE_EQUIPMENT_DROP_CHANCE = 0.0f;

    /**
     * Spawner offsets in template-local coordinates before rotation; a template without an entry
     * gets no spawner edits, and an offset whose block entity is not a trial spawner is skipped.
     */
    private static final Map<String, List<BlockPos>> SPAWNER_LOCAL_POSITIONS = Map.of(
            "candle_room", List.of(new BlockPos(6, 3, 6), new BlockPos(11, 3, 11)),
            "cave_spider_room", List.of(new BlockPos(6, 4, 6), new BlockPos(11, 4, 11)),
            "honey_room", List.of(new BlockPos(5, 5, 6), new BlockPos(12, 5, 11)),
            "pollen_deep_room", List.of(new BlockPos(8, 7, 9)),
            "sticky_room", List.of(new BlockPos(8, 2, 9), new BlockPos(9, 2, 8)),
            "vertical_hanging_cocoon_room", List.of(new BlockPos(8, 5, 8)),
            "vertical_room", List.of(new BlockPos(6, 4, 11), new BlockPos(11, 4, 6))
    );

    /**
     * Vault offsets together with the ominous flag each vault must carry, which picks both its key
     * item and its reward table. "vertical_room" also appears in the spawner table, so that
     * template gets both kinds of edits.
     */
    private static final Map<String, List<VaultPlacement>> VAULT_LOCAL_POSITIONS = Map.of(
            "beehemoth_room", List.of(
                    new VaultPlacement(new BlockPos(7, 6, 9), false),
                    new VaultPlacement(new BlockPos(10, 6, 8), true)
            ),
            "hanging_cocoons", List.of(
                    new VaultPlacement(new BlockPos(2, 6, 2), false),
                    new VaultPlacement(new BlockPos(2, 6, 15), true),
                    new VaultPlacement(new BlockPos(15, 6, 2), true),
                    new VaultPlacement(new BlockPos(15, 6, 15), false)
            ),
            "knight_room_1", List.of(
                    new VaultPlacement(new BlockPos(9, 6, 7), false)
            ),
            "vertical_honeyfall_room", List.of(
                    new VaultPlacement(new BlockPos(2, 6, 2), false),
                    new VaultPlacement(new BlockPos(15, 6, 15), true)
            ),
            "vertical_room", List.of(
                    new VaultPlacement(new BlockPos(5, 1, 8), false),
                    new VaultPlacement(new BlockPos(12, 1, 9), true)
            ),
            "vertical_web_room", List.of(
                    new VaultPlacement(new BlockPos(15, 6, 2), true)
            )
    );

    private CellMazeTrialConfigHelper() {
    }

    /**
     * True when pos lies inside a piece of a cell maze start; false when the structure id has no
     * registry entry or no start covers pos.
     */
    public static boolean isInCellMaze(ServerLevel level, BlockPos pos) {
        var structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        var cellMaze = structureRegistry.getValue(CELL_MAZE_STRUCTURE_ID);
        if (cellMaze == null) {
            return false;
        }

        return level.structureManager().getStructureWithPieceAt(pos, cellMaze) != StructureStart.INVALID_START;
    }

    /**
     * Each pool piece is configured against the same chunk box; pieces that are not pool elements,
     * or whose template is outside deadline:cell_maze/, are passed over.
     */
    public static void configurePlacedPieces(WorldGenLevel world, BoundingBox chunkBox, PiecesContainer piecesContainer) {
        for (StructurePiece piece : piecesContainer.pieces()) {
            if (!(piece instanceof PoolElementStructurePiece poolPiece)) {
                continue;
            }

            String templateName = extractTemplateName(poolPiece);
            if (templateName == null) {
                continue;
            }

            configureTrialSpawners(templateName, poolPiece.getPosition(), poolPiece.getRotation(), world, chunkBox);
            configureVaults(templateName, poolPiece.getPosition(), poolPiece.getRotation(), world, chunkBox);
        }
    }

    /**
     * Returns the state the caller should keep using: unchanged when pos maps to no vault table
     * entry, otherwise with OMINOUS corrected. The block entity is given the new state at once so
     * it matches the level.
     */
    public static BlockState normalizeExistingVault(ServerLevel level, BlockPos pos, BlockState state,
                                                    VaultBlockEntity blockEntity) {
        MappedVaultPlacement mappedPlacement = findVaultPlacement(level, pos);
        if (mappedPlacement == null) {
            return state;
        }

        VaultPlacement placement = mappedPlacement.placement();
        BlockState updatedState = state;
        // hasProperty keeps setValue from throwing on a state that lacks the OMINOUS property.
        if (updatedState.hasProperty(VaultBlock.OMINOUS)
                && updatedState.getValue(VaultBlock.OMINOUS) != placement.ominous()) {
            updatedState = updatedState.setValue(VaultBlock.OMINOUS, placement.ominous());
            level.setBlock(pos, updatedState, Block.UPDATE_ALL);
            blockEntity.setBlockState(updatedState);
        }

        VaultConfig currentConfig = blockEntity.getConfig();
        ItemStack targetKey = new ItemStack(placement.ominous() ? ModItems.MAZE_KEY_OMINOUS : ModItems.MAZE_KEY);
        ResourceKey<LootTable> targetLoot = placement.ominous() ? CELL_MAZE_VAULT_OMINOUS_REWARD_LOOT : CELL_MAZE_VAULT_REWARD_LOOT;

        // Keys are compared by item and components, so a key carrying extra components counts as a
        // mismatch and gets replaced.
        boolean keyMatches = ItemStack.isSameItemSameComponents(currentConfig.keyItem(), targetKey);
        boolean lootMatches = currentConfig.lootTable().equals(targetLoot);
        VaultServerData serverData = blockEntity.getServerData();
        VaultSharedData sharedData = blockEntity.getSharedData();
        // An inactive vault paused far into the future without any rewarded players is stuck and gets unpaused
        boolean staleInactivePause = updatedState.getValue(VaultBlock.STATE) == VaultState.INACTIVE
                && serverData != null
                && serverDataAccessor(serverData).deadline$getStateUpdatingResumesAt() > level.getGameTime() + 200L
                && serverDataAccessor(serverData).deadline$getRewardedPlayers().isEmpty()
                && !sharedData.hasDisplayItem();
        // The config is rebuilt only on a mismatch and keeps the current activation and
        // deactivation ranges. The staleInactivePause check above requires a resume time more than
        // 200 ticks ahead: at game time 1000, a resume time of 1201 qualifies but 1200 does not.
        // sendBlockUpdated is given the original state and the updated one so clients refresh.
        if (!keyMatches || !lootMatches) {
            blockEntity.setConfig(new VaultConfig(
                    targetLoot,
                    currentConfig.activationRange(),
                    currentConfig.deactivationRange(),
                    targetKey,
                    Optional.empty()
            ));
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, updatedState, Block.UPDATE_ALL);
        }

        // Setting the resume time to 0, which is already in the past, lets state updates run
        // again. Clearing the fail timestamp, display item, connected players and particle range
        // resets what the vault shows.
        if (staleInactivePause) {
            serverDataAccessor(serverData).deadline$pauseStateUpdatingUntil(0L);
            serverDataAccessor(serverData).deadline$setLastInsertFailTimestamp(0L);
            sharedData.setDisplayItem(ItemStack.EMPTY);
            sharedDataAccessor(sharedData).deadline$getConnectedPlayers().clear();
            sharedDataAccessor(sharedData).deadline$setConnectedParticlesRange(0.0);
            blockEntity.setChanged();
        }

        return updatedState;
    }

    /**
     * For each spawner offset inside the chunk box, the ominous flag is forced off. Both configs
     * are then rebuilt from the existing ones, keeping their counts, ranges and spawn timing while
     * swapping in cell maze mobs and key loot.
     */
    private static void configureTrialSpawners(String templateName, BlockPos templatePosition, Rotation rotation,
                                               WorldGenLevel world, BoundingBox chunkBox) {
        List<BlockPos> placements = SPAWNER_LOCAL_POSITIONS.get(templateName);
        if (placements == null || placements.isEmpty()) {
            return;
        }

        for (BlockPos localPos : placements) {
            BlockPos worldPos = toWorldPos(localPos, rotation, templatePosition);
            // Writes are limited to the given box; offsets that fall outside it are not touched in
            // this call.
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            BlockState state = world.getBlockState(worldPos);
            if (state.hasProperty(TrialSpawnerBlock.OMINOUS)
                    && state.getValue(TrialSpawnerBlock.OMINOUS)) {
                state = state.setValue(TrialSpawnerBlock.OMINOUS, false);
                // UPDATE_CLIENTS sends the change to clients without the neighbour updates of
                // UPDATE_ALL.
                world.setBlock(worldPos, state, Block.UPDATE_CLIENTS);
            }

            if (!(world.getBlockEntity(worldPos) instanceof TrialSpawnerBlockEntity blockEntity)) {
                continue;
            }

            TrialSpawner trialSpawner = blockEntity.getTrialSpawner();
            TrialSpawnerConfig normalConfig = createSpawnerConfig(trialSpawner.normalConfig(), false);
            TrialSpawnerConfig ominousConfig = createSpawnerConfig(trialSpawner.ominousConfig(), true);

            // The cooldown is taken from the spawner's current target length and passed through
            // DungeonResetSettings, and the required player range is kept. The config is then set
            // through the accessor, and the state data is reset afterwards.
            TrialSpawner.FullConfig fullConfig = new TrialSpawner.FullConfig(
                    Holder.direct(normalConfig),
                    Holder.direct(ominousConfig),
                    DungeonResetSettings.resolveTrialSpawnerCooldownTicks(trialSpawner.getTargetCooldownLength()),
                    trialSpawner.getRequiredPlayerRange()
            );

            ((TrialSpawnerAccessor) trialSpawner).deadline$setConfig(fullConfig);
            trialSpawner.getStateData().reset();
            blockEntity.setChanged();
            blockEntity.markUpdated();
        }
    }

    /**
     * Unlike normalizeExistingVault, this writes the config on every match without comparing
     * first, and it keeps the current activation and deactivation ranges.
     */
    private static void configureVaults(String templateName, BlockPos templatePosition, Rotation rotation,
                                        WorldGenLevel world, BoundingBox chunkBox) {
        List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
        if (placements == null || placements.isEmpty()) {
            return;
        }

        for (VaultPlacement placement : placements) {
            BlockPos worldPos = toWorldPos(placement.localPos(), rotation, templatePosition);
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            BlockState state = world.getBlockState(worldPos);
            if (state.hasProperty(VaultBlock.OMINOUS)
                    && state.getValue(VaultBlock.OMINOUS) != placement.ominous()) {
                state = state.setValue(VaultBlock.OMINOUS, placement.ominous());
                world.setBlock(worldPos, state, Block.UPDATE_CLIENTS);
            }

            if (!(world.getBlockEntity(worldPos) instanceof VaultBlockEntity blockEntity)) {
                continue;
            }

            VaultConfig currentConfig = blockEntity.getConfig();
            blockEntity.setConfig(new VaultConfig(
                    placement.ominous() ? CELL_MAZE_VAULT_OMINOUS_REWARD_LOOT : CELL_MAZE_VAULT_REWARD_LOOT,
                    currentConfig.activationRange(),
                    currentConfig.deactivationRange(),
                    new ItemStack(placement.ominous() ? ModItems.MAZE_KEY_OMINOUS : ModItems.MAZE_KEY),
                    Optional.empty()
            ));
            blockEntity.setChanged();
        }
    }

    /**
     * Reverse lookup: it scans the start's pool pieces whose bounding box contains pos and
     * transforms each vault offset of that template. The first offset that lands exactly on pos
     * wins. It returns null when the structure is missing, no start covers pos, or no offset
     * matches.
     */
    private static MappedVaultPlacement findVaultPlacement(ServerLevel level, BlockPos pos) {
        var structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        var cellMaze = structureRegistry.getValue(CELL_MAZE_STRUCTURE_ID);
        if (cellMaze == null) {
            return null;
        }

        StructureStart start = level.structureManager().getStructureWithPieceAt(pos, cellMaze);
        if (start == StructureStart.INVALID_START) {
            return null;
        }

        for (StructurePiece piece : start.getPieces()) {
            if (!(piece instanceof PoolElementStructurePiece poolPiece) || !piece.getBoundingBox().isInside(pos)) {
                continue;
            }

            String templateName = extractTemplateName(poolPiece);
            if (templateName == null) {
                continue;
            }

            List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
            if (placements == null || placements.isEmpty()) {
                continue;
            }

            for (VaultPlacement placement : placements) {
                BlockPos worldPos = toWorldPos(placement.localPos(), poolPiece.getRotation(), poolPiece.getPosition());
                if (worldPos.equals(pos)) {
                    return new MappedVaultPlacement(templateName, placement);
                }
            }
        }

        return null;
    }

    /**
     * Every numeric field comes from baseConfig. The spawn list and eject table are replaced
     * according to the ominous flag, and the items-to-drop-when-ominous table is always set to the
     * vanilla trial spawner one, whatever the base held.
     */
    private static TrialSpawnerConfig createSpawnerConfig(TrialSpawnerConfig baseConfig, boolean ominous) {
        return new TrialSpawnerConfig(
                baseConfig.spawnRange(),
                baseConfig.totalMobs(),
                baseConfig.simultaneousMobs(),
                baseConfig.totalMobsAddedPerPlayer(),
                baseConfig.simultaneousMobsAddedPerPlayer(),
                baseConfig.ticksBetweenSpawn(),
                buildSpawnPotentials(ominous),
                buildLootTablesToEject(ominous),
                BuiltInLootTables.SPAWNER_TRIAL_ITEMS_TO_DROP_WHEN_OMINOUS
        );
    }

    /**
     * Weights 8 and 2 out of a total of 10, so about 80% of picks are soldier bees and 20% bee
     * minions. Only the soldier bee gets an equipment table.
     */
    private static WeightedList<SpawnData> buildSpawnPotentials(boolean ominous) {
        return WeightedList.<SpawnData>builder()
                .add(
                        createSpawnData(
                                "deadline:soldier_bee",
                                ominous,
                                CELL_MAZE_SOLDIER_BEE_EQUIPMENT_LOOT
                        ),
                        8
                )
                .add(createSpawnData("deadline:bee_minion", ominous, null), 2)
                .build();
    }

    /**
     * One entry with weight 1, so the chosen key table is always the one ejected.
     */
    private static WeightedList<ResourceKey<LootTable>> buildLootTablesToEject(boolean ominous) {
        return WeightedList.<ResourceKey<LootTable>>builder()
                .add(ominous ? CELL_MAZE_SPAWNER_OMINOUS_KEY_LOOT : CELL_MAZE_SPAWNER_KEY_LOOT, 1)
                .build();
    }

    /**
     * Builds the entity NBT with the id, a single tag naming the spawner mode ("trial_ominous" or
     * "trial_normal") and PersistenceRequired set. A null equipment table gives no equipment, and
     * the custom spawn rules argument is left empty.
     */
    private static SpawnData createSpawnData(String entityId, boolean ominous,
                                             ResourceKey<LootTable> equipmentLootTable) {
        CompoundTag entityTag = new CompoundTag();
        entityTag.putString("id", entityId);
        entityTag.put("Tags", stringListTag(ominous ? "trial_ominous" : "trial_normal"));
        entityTag.putBoolean("PersistenceRequired", true);
        Optional<EquipmentTable> equipment = equipmentLootTable == null
                ? Optional.empty()
                : Optional.of(
                        new EquipmentTable(
                                equipmentLootTable,
                                CELL_MAZE_EQUIPMENT_DROP_CHANCE
                        )
                );
        return new SpawnData(entityTag, Optional.empty(), equipment);
    }

    /**
     * Returns null unless the piece is a single pool element in the deadline namespace under
     * TEMPLATE_ROOT. Deeper paths keep their subfolders, e.g. "cell_maze/x/y" gives "x/y", which
     * matches no table key.
     */
    private static String extractTemplateName(PoolElementStructurePiece piece) {
        if (!(piece.getElement() instanceof SinglePoolElement singlePoolElement)) {
            return null;
        }

        Identifier templateLocation = singlePoolElement.getTemplateLocation();
        if (!"deadline".equals(templateLocation.getNamespace())) {
            return null;
        }

        String path = templateLocation.getPath();
        if (!path.startsWith(TEMPLATE_ROOT)) {
            return null;
        }

        return path.substring(TEMPLATE_ROOT.length());
    }

    /**
     * Rotates about the origin with no mirror, then adds the piece position. With CLOCKWISE_90,
     * (x, y, z) becomes (-z, y, x), so local (6,3,6) on a piece at (100,64,200) ends up at
     * (94,67,206).
     */
    private static BlockPos toWorldPos(BlockPos localPos, Rotation rotation, BlockPos templatePosition) {
        StructurePlaceSettings placeSettings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO);
        BlockPos transformedPos = StructureTemplate.calculateRelativePosition(placeSettings, localPos);
        return transformedPos.offset(templatePosition.getX(), templatePosition.getY(), templatePosition.getZ());
    }

    /**
     * Wraps each value as a StringTag in order, for NBT fields such as "Tags".
     */
    private static ListTag stringListTag(String... values) {
        ListTag listTag = new ListTag();
        for (String value : values) {
            listTag.add(StringTag.valueOf(value));
        }
        return listTag;
    }

    /**
     * Builds a loot table key in the loot table registry from a namespace and a path.
     */
    private static ResourceKey<LootTable> lootTable(String namespace, String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(namespace, path));
    }

    /**
     * Casts to the accessor interface to reach vault server fields through the deadline$ methods.
     */
    private static VaultServerDataAccessor serverDataAccessor(VaultServerData serverData) {
        return (VaultServerDataAccessor) serverData;
    }

    /**
     * Same cast for shared data, used to clear connected players and set the particle range.
     */
    private static VaultSharedDataAccessor sharedDataAccessor(VaultSharedData sharedData) {
        return (VaultSharedDataAccessor) sharedData;
    }

    /**
     * localPos is in unrotated template coordinates; ominous selects the key item, the reward
     * table and the block flag.
     */
    private record VaultPlacement(BlockPos localPos, boolean ominous) {
    }

    /**
     * Pairs the matched table entry with the template it came from, as returned by
     * findVaultPlacement.
     */
    private record MappedVaultPlacement(String templateName, VaultPlacement placement) {
    }
}
