/*
 * Sets up trial spawners and vaults inside End City pieces, both while pieces are generated and
 * later for vaults already in the world. During generation, configurePiece looks up the template
 * name in two position tables and turns each local position into a world position with the piece's
 * placement settings. It then rewrites the block state and the block entity config, but only for
 * positions inside the chunk box being generated. normalizeExistingVault finds the matching vault
 * entry again from the structure start, then fixes the ominous flag and the key and loot, and
 * clears a stale inactive pause.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.mixin.TemplateStructurePieceAccessor;
import de.zalvilio.mixin.TrialSpawnerAccessor;
import de.zalvilio.mixin.VaultServerDataAccessor;
import de.zalvilio.mixin.VaultSharedDataAccessor;
import de.zalvilio.util.DungeonResetSettings;
import de.zalvilio.util.ModItems;

import java.util.EnumMap;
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentTable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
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
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public final class EndCityTrialConfigHelper {
    /**
     * Every loot table key uses the "deadline" namespace. The spawner key tables feed the
     * spawners' eject list, and the vault tables become the vault reward.
     */
    private static final ResourceKey<LootTable> END_CITY_SPAWNER_KEY_LOOT = lootTable("deadline", "spawners/end_city/key");
    private static final ResourceKey<LootTable> END_CITY_SPAWNER_OMINOUS_KEY_LOOT = lootTable("deadline", "spawners/end_city/ominous_key");
    private static final ResourceKey<LootTable> END_CITY_VAULT_REWARD_LOOT = lootTable("deadline", "vaults/end_city/reward");
    private static final ResourceKey<LootTable> END_CITY_VAULT_OMINOUS_REWARD_LOOT = lootTable("deadline", "vaults/end_city/reward_ominous");
    private static final ResourceKey<LootTable> END_CITY_PILLAGER_EQUIPMENT_LOOT = lootTable("deadline", "equipment/end_city/pillager_crossbow");
    private static final ResourceKey<LootTable> END_CITY_VINDICATOR_EQUIPMENT_LOOT = lootTable("deadline", "equipment/end_city/vindicator_axe");
    /**
     * A chance of 0.0 goes into every equipment slot, so gear that spawners roll from the
     * equipment tables is not dropped when the mob dies.
     */
    private static final float END_CITY_EQUIPMENT_DROP_CHANCE = 0.0F;

    /**
     * This spawn range goes into both the normal and the ominous spawner config, while the mob
     * counts differ by variant.
     */
    private static final int END_CITY_SPAWN_RANGE = 2;
    private static final TrialSpawnerValues NORMAL_SPAWNER_VALUES = new TrialSpawnerValues(8.0F, 4.0F, 2.0F, 2.0F, 2);
    private static final TrialSpawnerValues OMINOUS_SPAWNER_VALUES = new TrialSpawnerValues(10.0F, 5.0F, 2.0F, 2.0F, 2);

    /**
     * Template name to trial spawner positions in template-local coordinates, before rotation,
     * mirroring and offset. Map.of gives null for unlisted templates, and callers skip those
     * templates.
     */
    private static final Map<String, List<BlockPos>> SPAWNER_LOCAL_POSITIONS = Map.of(
            "base_roof", List.of(new BlockPos(6, 7, 6)),
            "fat_tower_middle", List.of(new BlockPos(6, 6, 6)),
            "fat_tower_top", List.of(new BlockPos(8, 9, 8), new BlockPos(8, 18, 8)),
            "second_floor_1", List.of(new BlockPos(6, 6, 6)),
            "ship", List.of(new BlockPos(6, 8, 13), new BlockPos(6, 10, 24)),
            "third_floor_1", List.of(new BlockPos(7, 6, 7)),
            "third_floor_2", List.of(new BlockPos(7, 5, 3)),
            "tower_top", List.of(new BlockPos(4, 13, 4))
    );

    /**
     * Template name to vault positions in local coordinates, each paired with whether that vault
     * must be ominous. "ship" is listed here and in the spawner table, so one piece can get both
     * spawners and vaults.
     */
    private static final Map<String, List<VaultPlacement>> VAULT_LOCAL_POSITIONS = Map.of(
            "fat_tower_base",
            List.of(
                    new VaultPlacement(new BlockPos(3, 2, 2), false),
                    new VaultPlacement(new BlockPos(3, 2, 10), true)
            ),
            "second_floor_2",
            List.of(
                    new VaultPlacement(new BlockPos(2, 6, 6), false),
                    new VaultPlacement(new BlockPos(10, 6, 6), false)
            ),
            "ship",
            List.of(
                    new VaultPlacement(new BlockPos(6, 4, 7), false),
                    new VaultPlacement(new BlockPos(6, 6, 25), true)
            )
    );

    private EndCityTrialConfigHelper() {
    }

    /**
     * Returns false when the End City structure is missing from the registry. Otherwise it is true
     * only if some End City piece's bounds contain pos, since the lookup returns INVALID_START
     * when none does.
     */
    public static boolean isInEndCity(ServerLevel level, BlockPos pos) {
        StructureManager structureManager = level.structureManager();
        Registry<Structure> structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Structure endCity = structureRegistry.getValue(BuiltinStructures.END_CITY.identifier());
        if (endCity == null) {
            return false;
        }

        return structureManager.getStructureWithPieceAt(pos, endCity) != StructureStart.INVALID_START;
    }

    /**
     * Spawners are done before vaults, but the two read separate tables and touch different
     * positions, so neither step depends on the other's result.
     */
    public static void configurePiece(String templateName,
                                      BlockPos templatePosition,
                                      StructurePlaceSettings placeSettings,
                                      WorldGenLevel world,
                                      BoundingBox chunkBox) {
        configureTrialSpawners(templateName, templatePosition, placeSettings, world, chunkBox);
        configureVaults(templateName, templatePosition, placeSettings, world, chunkBox);
    }

    /**
     * Brings an already placed vault in line with its table entry and returns the block state it
     * should now have. Vaults outside any listed End City position come back unchanged and are not
     * touched.
     */
    public static BlockState normalizeExistingVault(ServerLevel level, BlockPos pos, BlockState state, VaultBlockEntity blockEntity) {
        VaultPlacement placement = findVaultPlacement(level, pos);
        if (placement == null) {
            return state;
        }

        BlockState updatedState = state;
        // The block is written to the level first, and then the block entity gets the same state,
        // so its cached state matches the level.
        if (updatedState.hasProperty(VaultBlock.OMINOUS) && updatedState.getValue(VaultBlock.OMINOUS) != placement.ominous()) {
            updatedState = updatedState.setValue(VaultBlock.OMINOUS, placement.ominous());
            level.setBlock(pos, updatedState, Block.UPDATE_ALL);
            blockEntity.setBlockState(updatedState);
        }

        VaultConfig currentConfig = blockEntity.getConfig();
        // Built fresh each call and compared by item and components, not by identity. A default
        // key stack is therefore seen as matching.
        ItemStack targetKey = new ItemStack(placement.ominous() ? ModItems.END_CITY_KEY_OMINOUS : ModItems.END_CITY_KEY);
        ResourceKey<LootTable> targetLoot = placement.ominous()
                ? END_CITY_VAULT_OMINOUS_REWARD_LOOT
                : END_CITY_VAULT_REWARD_LOOT;
        boolean keyMatches = ItemStack.isSameItemSameComponents(currentConfig.keyItem(), targetKey);
        boolean lootMatches = currentConfig.lootTable().equals(targetLoot);
        boolean stateMatches = !state.hasProperty(VaultBlock.OMINOUS) || state.getValue(VaultBlock.OMINOUS) == placement.ominous();
        VaultServerData serverData = blockEntity.getServerData();
        VaultSharedData sharedData = blockEntity.getSharedData();
        // A pause is stale only if all of these hold. The vault is INACTIVE, it resumes more than
        // 200 ticks past now, no player was rewarded and nothing is on display. Example: with game
        // time 1000, a resume time of 1300 exceeds 1200 and counts as stale, while 1150 does not.
        boolean staleInactivePause = state.getValue(VaultBlock.STATE) == VaultState.INACTIVE
                && serverData != null
                && serverDataAccessor(serverData).deadline$getStateUpdatingResumesAt() > level.getGameTime() + 200L
                && serverDataAccessor(serverData).deadline$getRewardedPlayers().isEmpty()
                && !sharedData.hasDisplayItem();

        // The config is rebuilt only when the key or the loot table differs. The activation and
        // deactivation ranges are kept from the current config.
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

        // Clears the pause and the failed insert time by setting both to 0. It also empties the
        // display item and connected players and zeroes the particle range, so the vault can
        // update again at once.
        if (staleInactivePause) {
            if (serverData != null) {
                serverDataAccessor(serverData).deadline$pauseStateUpdatingUntil(0L);
                serverDataAccessor(serverData).deadline$setLastInsertFailTimestamp(0L);
            }
            sharedData.setDisplayItem(ItemStack.EMPTY);
            sharedDataAccessor(sharedData).deadline$getConnectedPlayers().clear();
            sharedDataAccessor(sharedData).deadline$setConnectedParticlesRange(0.0D);
            blockEntity.setChanged();
        }

        return updatedState;
    }

    /**
     * Runs on a piece that may span several chunks. Each position is handled only in the call
     * whose chunk box contains it, so writes stay inside the chunk being generated.
     */
    private static void configureTrialSpawners(String templateName,
                                               BlockPos templatePosition,
                                               StructurePlaceSettings placeSettings,
                                               WorldGenLevel world,
                                               BoundingBox chunkBox) {
        List<BlockPos> placements = SPAWNER_LOCAL_POSITIONS.get(templateName);
        if (placements == null || placements.isEmpty()) {
            return;
        }

        for (BlockPos localPos : placements) {
            BlockPos worldPos = toWorldPos(localPos, placeSettings, templatePosition);
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            BlockState state = world.getBlockState(worldPos);
            // Spawners are always forced back to the non-ominous block state here, even though an
            // ominous config is also installed below.
            if (state.hasProperty(TrialSpawnerBlock.OMINOUS) && state.getValue(TrialSpawnerBlock.OMINOUS)) {
                state = state.setValue(TrialSpawnerBlock.OMINOUS, false);
                world.setBlock(worldPos, state, Block.UPDATE_CLIENTS);
            }

            // Positions whose block has no trial spawner entity are skipped, after any block state
            // change above.
            if (!(world.getBlockEntity(worldPos) instanceof TrialSpawnerBlockEntity blockEntity)) {
                continue;
            }

            TrialSpawner trialSpawner = blockEntity.getTrialSpawner();
            TrialSpawnerConfig normalConfig = createSpawnerConfig(trialSpawner.normalConfig(), false);
            TrialSpawnerConfig ominousConfig = createSpawnerConfig(trialSpawner.ominousConfig(), true);
            // Fresh normal and ominous configs are wrapped as direct holders. The cooldown goes
            // through DungeonResetSettings based on the spawner's current target cooldown, and the
            // required player range is kept as is.
            TrialSpawner.FullConfig fullConfig = new TrialSpawner.FullConfig(
                    Holder.direct(normalConfig),
                    Holder.direct(ominousConfig),
                    DungeonResetSettings.resolveTrialSpawnerCooldownTicks(trialSpawner.getTargetCooldownLength()),
                    trialSpawner.getRequiredPlayerRange()
            );
            ((TrialSpawnerAccessor) trialSpawner).deadline$setConfig(fullConfig);
            // Resets the spawner's state data after the config swap, then marks the entity changed
            // and updated.
            trialSpawner.getStateData().reset();
            blockEntity.setChanged();
            blockEntity.markUpdated();
        }
    }

    /**
     * The vault counterpart of configureTrialSpawners, using the same chunk box filter. Here the
     * ominous flag is set to whatever the table entry says instead of always false.
     */
    private static void configureVaults(String templateName,
                                        BlockPos templatePosition,
                                        StructurePlaceSettings placeSettings,
                                        WorldGenLevel world,
                                        BoundingBox chunkBox) {
        List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
        if (placements == null || placements.isEmpty()) {
            return;
        }

        for (VaultPlacement placement : placements) {
            BlockPos worldPos = toWorldPos(placement.localPos(), placeSettings, templatePosition);
            if (!chunkBox.isInside(worldPos)) {
                continue;
            }

            BlockState state = world.getBlockState(worldPos);
            if (state.hasProperty(VaultBlock.OMINOUS) && state.getValue(VaultBlock.OMINOUS) != placement.ominous()) {
                state = state.setValue(VaultBlock.OMINOUS, placement.ominous());
                world.setBlock(worldPos, state, Block.UPDATE_CLIENTS);
            }

            if (!(world.getBlockEntity(worldPos) instanceof VaultBlockEntity blockEntity)) {
                continue;
            }

            VaultConfig currentConfig = blockEntity.getConfig();
            // Loot and key both follow placement.ominous(). The ranges come from the existing
            // config, and the last parameter is set to empty.
            VaultConfig targetConfig = new VaultConfig(
                    placement.ominous() ? END_CITY_VAULT_OMINOUS_REWARD_LOOT : END_CITY_VAULT_REWARD_LOOT,
                    currentConfig.activationRange(),
                    currentConfig.deactivationRange(),
                    new ItemStack(placement.ominous() ? ModItems.END_CITY_KEY_OMINOUS : ModItems.END_CITY_KEY),
                    Optional.empty()
            );
            blockEntity.setConfig(targetConfig);
            blockEntity.setChanged();
        }
    }

    /**
     * calculateRelativePosition applies the mirror and rotation from the place settings, and the
     * result is then shifted by the template origin. Example: local (6, 7, 6) with no transform
     * and origin (100, 60, 200) gives (106, 67, 206).
     */
    private static BlockPos toWorldPos(BlockPos localPos, StructurePlaceSettings placeSettings, BlockPos templatePosition) {
        BlockPos transformedPos = StructureTemplate.calculateRelativePosition(placeSettings, localPos);
        return transformedPos.offset(
                templatePosition.getX(),
                templatePosition.getY(),
                templatePosition.getZ()
        );
    }

    /**
     * Works out the table entry from a world position by checking every End City template piece
     * whose bounds contain pos. Each listed vault position is recomputed with that piece's own
     * settings, and the first exact match is returned. Returns null when there is no structure, no
     * such piece or no equal position.
     */
    private static VaultPlacement findVaultPlacement(ServerLevel level, BlockPos pos) {
        if (!isInEndCity(level, pos)) {
            return null;
        }

        StructureStart start = level.structureManager().getStructureWithPieceAt(pos,
                level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(BuiltinStructures.END_CITY.identifier()));
        if (start == StructureStart.INVALID_START) {
            return null;
        }

        for (StructurePiece piece : start.getPieces()) {
            if (!(piece instanceof TemplateStructurePiece templatePiece)) {
                continue;
            }

            if (!piece.getBoundingBox().isInside(pos)) {
                continue;
            }

            // The template name is read through the accessor cast. It must equal a key in
            // VAULT_LOCAL_POSITIONS for the piece to be matched.
            String templateName = ((TemplateStructurePieceAccessor) templatePiece).deadline$getTemplateName();
            List<VaultPlacement> placements = VAULT_LOCAL_POSITIONS.get(templateName);
            if (placements == null || placements.isEmpty()) {
                continue;
            }

            for (VaultPlacement placement : placements) {
                BlockPos worldPos = toWorldPos(placement.localPos(), templatePiece.placeSettings(), templatePiece.templatePosition());
                if (worldPos.equals(pos)) {
                    return placement;
                }
            }
        }

        return null;
    }

    /**
     * The base config passed in is not read. Every field comes from the constants, and ominous
     * picks both the value set and the loot and spawn lists.
     */
    private static TrialSpawnerConfig createSpawnerConfig(TrialSpawnerConfig baseConfig, boolean ominous) {
        TrialSpawnerValues values = ominous ? OMINOUS_SPAWNER_VALUES : NORMAL_SPAWNER_VALUES;

        return new TrialSpawnerConfig(
                END_CITY_SPAWN_RANGE,
                values.totalMobs(),
                values.simultaneousMobs(),
                values.totalMobsAddedPerPlayer(),
                values.simultaneousMobsAddedPerPlayer(),
                values.ticksBetweenSpawn(),
                buildSpawnPotentials(ominous),
                buildLootTablesToEject(ominous),
                BuiltInLootTables.SPAWNER_TRIAL_ITEMS_TO_DROP_WHEN_OMINOUS
        );
    }

    /**
     * Weights 2, 4, 2, 1 and 1 add up to 10. That gives vindicator 40%, pillager 20%, evoker 20%,
     * witch 10% and illusioner 10% per spawn.
     */
    private static net.minecraft.util.random.WeightedList<SpawnData> buildSpawnPotentials(boolean ominous) {
        net.minecraft.util.random.WeightedList.Builder<SpawnData> builder = net.minecraft.util.random.WeightedList.builder();
        builder.add(createSpawnData("minecraft:pillager", ominous, END_CITY_PILLAGER_EQUIPMENT_LOOT), 2);
        builder.add(createSpawnData("minecraft:vindicator", ominous, END_CITY_VINDICATOR_EQUIPMENT_LOOT), 4);
        builder.add(createSpawnData("minecraft:evoker", ominous, null), 2);
        builder.add(createSpawnData("minecraft:witch", ominous, null), 1);
        builder.add(createSpawnData("minecraft:illusioner", ominous, null), 1);
        return builder.build();
    }

    /**
     * A single entry with weight 1, so every eject picks the key table for the given variant.
     */
    private static net.minecraft.util.random.WeightedList<ResourceKey<LootTable>> buildLootTablesToEject(boolean ominous) {
        return net.minecraft.util.random.WeightedList.<ResourceKey<LootTable>>builder()
                .add(ominous ? END_CITY_SPAWNER_OMINOUS_KEY_LOOT : END_CITY_SPAWNER_KEY_LOOT, 1)
                .build();
    }

    /**
     * Builds the entity NBT with the id, one tag naming the variant and PersistenceRequired set so
     * the mob does not despawn. Only callers that pass a table get an equipment table; in this
     * file those are pillagers and vindicators.
     */
    private static SpawnData createSpawnData(String entityId,
                                             boolean ominous,
                                             ResourceKey<LootTable> equipmentLootTable) {
        CompoundTag entityTag = new CompoundTag();
        entityTag.putString("id", entityId);
        entityTag.put("Tags", stringListTag(ominous ? "trial_ominous" : "trial_normal"));
        entityTag.putBoolean("PersistenceRequired", true);

        Optional<EquipmentTable> equipment = equipmentLootTable == null
                ? Optional.empty()
                : Optional.of(new EquipmentTable(
                equipmentLootTable,
                endCityEquipmentDropChances()
        ));

        // The middle argument, left empty, is the optional custom spawn rules, so no extra spawn
        // conditions apply.
        return new SpawnData(
                entityTag,
                Optional.empty(),
                equipment
        );
    }

    /**
     * Each string becomes its own StringTag in order. Here it is always called with a single
     * value.
     */
    private static ListTag stringListTag(String... values) {
        ListTag listTag = new ListTag();
        for (String value : values) {
            listTag.add(StringTag.valueOf(value));
        }
        return listTag;
    }

    /**
     * A new EnumMap is built on each call and covers all seven slots, each with
     * END_CITY_EQUIPMENT_DROP_CHANCE.
     */
    private static Map<EquipmentSlot, Float> endCityEquipmentDropChances() {
        EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
        dropChances.put(EquipmentSlot.HEAD, END_CITY_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.CHEST, END_CITY_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.LEGS, END_CITY_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.FEET, END_CITY_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.MAINHAND, END_CITY_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.OFFHAND, END_CITY_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.BODY, END_CITY_EQUIPMENT_DROP_CHANCE);
        return dropChances;
    }

    private static ResourceKey<LootTable> lootTable(String namespace, String path) {
        return ResourceKey.create(
                Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(namespace, path)
        );
    }

    private static VaultServerDataAccessor serverDataAccessor(VaultServerData serverData) {
        return (VaultServerDataAccessor) serverData;
    }

    private static VaultSharedDataAccessor sharedDataAccessor(VaultSharedData sharedData) {
        return (VaultSharedDataAccessor) sharedData;
    }

    /**
     * localPos is in template coordinates and goes through toWorldPos. ominous sets both the block
     * property and which key and reward tables are used.
     */
    private record VaultPlacement(BlockPos localPos, boolean ominous) {
    }

    /**
     * Fields follow TrialSpawnerConfig's constructor order. Normal is 8 total and 4 at once,
     * ominous 10 and 5, both adding 2 per extra player with 2 ticks between spawns.
     */
    private record TrialSpawnerValues(float totalMobs,
                                      float simultaneousMobs,
                                      float totalMobsAddedPerPlayer,
                                      float simultaneousMobsAddedPerPlayer,
                                      int ticksBetweenSpawn) {
    }
}
