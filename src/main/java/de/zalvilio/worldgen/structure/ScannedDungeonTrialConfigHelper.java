/*
 * Rewrites trial spawners and vaults inside a scanned dungeon so they use the dungeon's own mobs,
 * loot tables and key items from a DungeonTrialConfig. During generation, configureChunk walks
 * every position of a chunk box and hands each trial spawner or vault block entity to the matching
 * configure step. For vaults already in a live level, normalizeExistingVault first checks that the
 * position belongs to the configured structure, and normalizeExplicitVault then brings the block
 * state and config in line. Spawner changes replace the whole FullConfig through a mixin accessor,
 * while vault changes keep the existing activation and deactivation ranges and swap only the loot
 * and key.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.mixin.TrialSpawnerAccessor;
import de.zalvilio.mixin.VaultServerDataAccessor;
import de.zalvilio.mixin.VaultSharedDataAccessor;
import de.zalvilio.util.DungeonResetSettings;

import java.util.List;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TrialSpawnerBlock;
import net.minecraft.world.level.block.VaultBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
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
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ScannedDungeonTrialConfigHelper {
    /**
     * Passed as the drop chance of each EquipmentTable built in createSpawnData, so every spawn
     * entry with equipment gets the same 0.0 value.
     */
    private static final float EQUIPMENT_DROP_CHANCE = 0.0F;

    private ScannedDungeonTrialConfigHelper() {
    }

    /**
     * Visits every block position in the box with both bounds inclusive, so a 16 x 16 box spanning
     * 64 heights costs 16384 block-entity lookups. Positions with no block entity, or with any
     * other kind, are skipped.
     */
    public static void configureChunk(WorldGenLevel world, BoundingBox chunkBox, DungeonTrialConfig config) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = chunkBox.minX(); x <= chunkBox.maxX(); x++) {
            for (int y = chunkBox.minY(); y <= chunkBox.maxY(); y++) {
                for (int z = chunkBox.minZ(); z <= chunkBox.maxZ(); z++) {
                    pos.set(x, y, z);
                    BlockEntity blockEntity = world.getBlockEntity(pos);
                    if (blockEntity instanceof TrialSpawnerBlockEntity trialSpawnerBlockEntity) {
                        // The mutable cursor keeps moving after this call, so the spawner step
                        // receives a fixed copy of the position.
                        configureTrialSpawner(world, pos.immutable(), trialSpawnerBlockEntity, config);
                    } else if (blockEntity instanceof VaultBlockEntity vaultBlockEntity) {
                        // Generation-time vaults keep whatever ominous flag their block state
                        // already carries; only their config is replaced.
                        configureVault(world.getBlockState(pos), vaultBlockEntity, config);
                    }
                }
            }
        }
    }

    /**
     * Returns the state unchanged when the position lies outside the configured structure or the
     * structure id is not registered. Otherwise the vault keeps its current ominous flag and is
     * normalized, and the returned state is the one the caller should treat as current.
     */
    public static BlockState normalizeExistingVault(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            VaultBlockEntity blockEntity,
            DungeonTrialConfig config
    ) {
        if (!isInStructure(level, pos, config.structureId())) {
            return state;
        }
        boolean ominous = state.hasProperty(VaultBlock.OMINOUS) && state.getValue(VaultBlock.OMINOUS);
        return normalizeExplicitVault(level, pos, state, blockEntity, config, ominous);
    }

    /**
     * Forces the vault's ominous flag to the given value and then always overwrites its config,
     * even when the flag already matched. A block without the ominous property keeps its state but
     * still gets the config for the requested mode.
     */
    public static void configureVault(
            WorldGenLevel world,
            BlockPos pos,
            VaultBlockEntity blockEntity,
            DungeonTrialConfig config,
            boolean ominous
    ) {
        BlockState state = world.getBlockState(pos);
        BlockState updatedState = state;
        if (updatedState.hasProperty(VaultBlock.OMINOUS) && updatedState.getValue(VaultBlock.OMINOUS) != ominous) {
            updatedState = updatedState.setValue(VaultBlock.OMINOUS, ominous);
            // Uses UPDATE_CLIENTS only, with no neighbour updates, during generation. The block
            // entity is then given the new state so its cached state matches the world.
            world.setBlock(pos, updatedState, Block.UPDATE_CLIENTS);
            blockEntity.setBlockState(updatedState);
        }

        applyVaultConfig(blockEntity, config, ominous);
    }

    /**
     * Unlike the generation path, this rewrites the config only when the key item or loot table
     * differs from the target. It also clears a vault stuck in a long inactive pause, and returns
     * the possibly changed block state.
     */
    public static BlockState normalizeExplicitVault(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            VaultBlockEntity blockEntity,
            DungeonTrialConfig config,
            boolean ominous
    ) {
        BlockState updatedState = state;
        if (updatedState.hasProperty(VaultBlock.OMINOUS) && updatedState.getValue(VaultBlock.OMINOUS) != ominous) {
            updatedState = updatedState.setValue(VaultBlock.OMINOUS, ominous);
            // Uses UPDATE_ALL on a live level so that neighbours and clients both see the ominous
            // change.
            level.setBlock(pos, updatedState, Block.UPDATE_ALL);
            blockEntity.setBlockState(updatedState);
        }

        VaultConfig currentConfig = blockEntity.getConfig();
        ItemStack targetKey = new ItemStack(ominous ? config.ominousKeyItem() : config.normalKeyItem());
        ResourceKey<LootTable> targetLoot = ominous ? config.ominousVaultLoot() : config.normalVaultLoot();
        // Compares both item and components, so a key with extra components counts as a mismatch
        // even when the item is right.
        boolean keyMatches = ItemStack.isSameItemSameComponents(currentConfig.keyItem(), targetKey);
        boolean lootMatches = currentConfig.lootTable().equals(targetLoot);
        VaultServerData serverData = blockEntity.getServerData();
        VaultSharedData sharedData = blockEntity.getSharedData();
        // A pause counts as stale when the vault is inactive, resumes more than 200 ticks from
        // now, has no rewarded players and shows no display item. For example, at game time 1000 a
        // resume tick of 1300 is stale, while 1150 is not. STATE is read from the incoming state,
        // which the ominous change leaves untouched. The serverData null check guards both
        // accessor calls and the sharedData read after them.
        boolean staleInactivePause = state.getValue(VaultBlock.STATE) == VaultState.INACTIVE
                && serverData != null
                && serverDataAccessor(serverData).deadline$getStateUpdatingResumesAt() > level.getGameTime() + 200L
                && serverDataAccessor(serverData).deadline$getRewardedPlayers().isEmpty()
                && !sharedData.hasDisplayItem();

        if (!keyMatches || !lootMatches) {
            // The config is rebuilt from scratch with the target loot and key, keeping both ranges
            // of the current config and passing an empty optional as the last argument.
            blockEntity.setConfig(new VaultConfig(
                    targetLoot,
                    currentConfig.activationRange(),
                    currentConfig.deactivationRange(),
                    targetKey,
                    java.util.Optional.empty()
            ));
            blockEntity.setChanged();
            // Sends both the old and new state so clients refresh; flag 3 is the same combination
            // as UPDATE_ALL.
            level.sendBlockUpdated(pos, state, updatedState, 3);
        }

        if (staleInactivePause) {
            // Zeroing the resume tick and the last insert failure time puts both in the past.
            // Clearing the display item, connected players and particle range drops what the
            // paused vault was showing.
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
     * Builds a key in the loot table registry from a namespace and path; nothing here checks that
     * such a table exists.
     */
    public static ResourceKey<LootTable> lootTable(String namespace, String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(namespace, path));
    }

    /**
     * The block itself is always set to non-ominous, yet both the normal and ominous configs are
     * rebuilt, so both modes carry the dungeon's mobs and loot.
     */
    private static void configureTrialSpawner(
            WorldGenLevel world,
            BlockPos pos,
            TrialSpawnerBlockEntity blockEntity,
            DungeonTrialConfig config
    ) {
        BlockState state = world.getBlockState(pos);
        if (state.hasProperty(TrialSpawnerBlock.OMINOUS) && state.getValue(TrialSpawnerBlock.OMINOUS)) {
            world.setBlock(pos, state.setValue(TrialSpawnerBlock.OMINOUS, false), Block.UPDATE_CLIENTS);
        }

        TrialSpawner trialSpawner = blockEntity.getTrialSpawner();
        TrialSpawnerConfig normalConfig = createSpawnerConfig(trialSpawner.normalConfig(), false, config);
        TrialSpawnerConfig ominousConfig = createSpawnerConfig(trialSpawner.ominousConfig(), true, config);
        // The cooldown goes through DungeonResetSettings, with the spawner's current target
        // cooldown as input, and the required player range is kept as is. Direct holders wrap the
        // new configs without registering them.
        TrialSpawner.FullConfig fullConfig = new TrialSpawner.FullConfig(
                Holder.direct(normalConfig),
                Holder.direct(ominousConfig),
                DungeonResetSettings.resolveTrialSpawnerCooldownTicks(trialSpawner.getTargetCooldownLength()),
                trialSpawner.getRequiredPlayerRange()
        );

        ((TrialSpawnerAccessor) trialSpawner).deadline$setConfig(fullConfig);
        // State data is reset after the config swap, and the entity is marked changed and updated
        // so the new config is saved and pushed out.
        trialSpawner.getStateData().reset();
        blockEntity.setChanged();
        blockEntity.markUpdated();
    }

    /**
     * Reads the ominous flag from the block's own state; a block without that property is treated
     * as normal.
     */
    private static void configureVault(BlockState state, VaultBlockEntity blockEntity, DungeonTrialConfig config) {
        boolean ominous = state.hasProperty(VaultBlock.OMINOUS) && state.getValue(VaultBlock.OMINOUS);
        applyVaultConfig(blockEntity, config, ominous);
    }

    /**
     * Unknown structure ids return false. Otherwise the structure manager looks for a structure
     * piece covering the position, and any start other than INVALID_START means one was found.
     */
    public static boolean isInStructure(ServerLevel level, BlockPos pos, Identifier structureId) {
        Registry<Structure> structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Structure structure = structureRegistry.getValue(structureId);
        if (structure == null) {
            return false;
        }

        StructureStart start = level.structureManager().getStructureWithPieceAt(pos, structure);
        return start != StructureStart.INVALID_START;
    }

    /**
     * Overwrites the config unconditionally with the loot and key for the chosen mode. It keeps
     * the activation and deactivation ranges and passes an empty optional last.
     */
    private static void applyVaultConfig(VaultBlockEntity blockEntity, DungeonTrialConfig config, boolean ominous) {
        VaultConfig currentConfig = blockEntity.getConfig();
        blockEntity.setConfig(new VaultConfig(
                ominous ? config.ominousVaultLoot() : config.normalVaultLoot(),
                currentConfig.activationRange(),
                currentConfig.deactivationRange(),
                new ItemStack(ominous ? config.ominousKeyItem() : config.normalKeyItem()),
                java.util.Optional.empty()
        ));
        blockEntity.setChanged();
    }

    private static TrialSpawnerConfig createSpawnerConfig(
            TrialSpawnerConfig baseConfig,
            boolean ominous,
            DungeonTrialConfig config
    ) {
        // The six numeric spawn settings come from the spawner's existing config for that mode,
        // while mobs and ejected loot come from the dungeon config. Both modes share the built-in
        // ominous item drop table.
        return new TrialSpawnerConfig(
                baseConfig.spawnRange(),
                baseConfig.totalMobs(),
                baseConfig.simultaneousMobs(),
                baseConfig.totalMobsAddedPerPlayer(),
                baseConfig.simultaneousMobsAddedPerPlayer(),
                baseConfig.ticksBetweenSpawn(),
                buildSpawnPotentials(config.spawnEntries(), ominous),
                buildLootTablesToEject(config, ominous),
                BuiltInLootTables.SPAWNER_TRIAL_ITEMS_TO_DROP_WHEN_OMINOUS
        );
    }

    /**
     * Each entry becomes one weighted spawn candidate, in list order; an empty entry list gives an
     * empty weighted list.
     */
    private static WeightedList<SpawnData> buildSpawnPotentials(List<SpawnEntry> spawnEntries, boolean ominous) {
        WeightedList.Builder<SpawnData> builder = WeightedList.builder();
        for (SpawnEntry spawnEntry : spawnEntries) {
            builder.add(createSpawnData(spawnEntry, ominous), spawnEntry.weight());
        }
        return builder.build();
    }

    /**
     * Builds a single entry with weight 1, so the chosen table is the only one ever ejected for
     * that mode.
     */
    private static WeightedList<ResourceKey<LootTable>> buildLootTablesToEject(DungeonTrialConfig config, boolean ominous) {
        return WeightedList.<ResourceKey<LootTable>>builder()
                .add(ominous ? config.ominousSpawnerLoot() : config.normalSpawnerLoot(), 1)
                .build();
    }

    /**
     * The entity tag carries the id, one marker tag naming the mode, and PersistenceRequired set
     * to true. No custom spawn rules are given, and equipment is attached only when the entry
     * names an equipment table.
     */
    private static SpawnData createSpawnData(SpawnEntry spawnEntry, boolean ominous) {
        CompoundTag entityTag = new CompoundTag();
        entityTag.putString("id", spawnEntry.entityId());
        entityTag.put("Tags", stringListTag(ominous ? "trial_ominous" : "trial_normal"));
        entityTag.putBoolean("PersistenceRequired", true);
        Optional<EquipmentTable> equipment = spawnEntry.equipmentLootTable() == null
                ? Optional.empty()
                : Optional.of(new EquipmentTable(spawnEntry.equipmentLootTable(), EQUIPMENT_DROP_CHANCE));
        return new SpawnData(entityTag, Optional.empty(), equipment);
    }

    private static ListTag stringListTag(String... values) {
        ListTag listTag = new ListTag();
        for (String value : values) {
            listTag.add(StringTag.valueOf(value));
        }
        return listTag;
    }

    /**
     * Casts onto the mixin accessor interface; the cast only succeeds while that mixin is applied
     * to VaultServerData.
     */
    private static VaultServerDataAccessor serverDataAccessor(VaultServerData serverData) {
        return (VaultServerDataAccessor) serverData;
    }

    private static VaultSharedDataAccessor sharedDataAccessor(VaultSharedData sharedData) {
        return (VaultSharedDataAccessor) sharedData;
    }

    /**
     * Holds the per-dungeon settings. Each normal/ominous pair is picked by the mode flag in the
     * methods above, and structureId is read only by the structure check before existing vaults
     * are normalized.
     */
    public record DungeonTrialConfig(
            Identifier structureId,
            ResourceKey<LootTable> normalSpawnerLoot,
            ResourceKey<LootTable> ominousSpawnerLoot,
            ResourceKey<LootTable> normalVaultLoot,
            ResourceKey<LootTable> ominousVaultLoot,
            Item normalKeyItem,
            Item ominousKeyItem,
            List<SpawnEntry> spawnEntries
    ) {
    }

    /**
     * equipmentLootTable may be null, which createSpawnData treats as no equipment; the factory of
     * always leaves it null.
     */
    public record SpawnEntry(
            String entityId,
            int weight,
            ResourceKey<LootTable> equipmentLootTable
    ) {
        public static SpawnEntry of(String entityId, int weight) {
            return new SpawnEntry(entityId, weight, null);
        }

        public static SpawnEntry withEquipment(String entityId, int weight, ResourceKey<LootTable> equipmentLootTable) {
            return new SpawnEntry(entityId, weight, equipmentLootTable);
        }
    }
}
