/*
 * Rewires trial spawners and vaults in the Catacomb structure: spawners summon only equipped
 * wither skeletons and eject Catacomb key loot, and vaults accept a Catacomb key and give Catacomb
 * reward loot. configureChunk runs against a world-generation level, scans a bounding box and
 * overwrites every spawner and vault it finds. normalizeExistingVault works on a live server
 * level: it checks that the vault lies in a Catacomb piece, rewrites key and loot only when they
 * differ, and wakes a vault left waiting while inactive. Spawner configs are built fresh from
 * constant value records, loot keys and a single spawn entry, while vault and spawner internals
 * are reached through mixin accessor interfaces.
 */
package de.zalvilio.worldgen.structure;

import de.zalvilio.mixin.TrialSpawnerAccessor;
import de.zalvilio.mixin.VaultServerDataAccessor;
import de.zalvilio.mixin.VaultSharedDataAccessor;
import de.zalvilio.util.DungeonResetSettings;
import de.zalvilio.util.ModItems;

import java.util.EnumMap;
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentTable;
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

/**
 * Configures the Catacomb trial spawners with dedicated minions + loot,
 * and routes the vaults to a preset reward + key.
 */
public final class CatacombTrialConfigHelper {

    // ============================================================
    // DUNGEON-SPECIFIC LOOT / EQUIPMENT / SPAWNER CONFIG
    // ============================================================

    private static final ResourceKey<LootTable> CATACOMB_SPAWNER_KEY_LOOT =
            lootTable("deadline", "spawners/catacomb/key");

    /**
     * Ominous spawners eject this table instead of the normal key table; the choice is made in
     * buildLootTablesToEject.
     */
    private static final ResourceKey<LootTable> CATACOMB_SPAWNER_OMINOUS_KEY_LOOT =
            lootTable("deadline", "spawners/catacomb/ominous_key");

    /**
     * Reward tables for vaults, picked by the block's OMINOUS property in both configureVault and
     * normalizeExistingVault.
     */
    private static final ResourceKey<LootTable> CATACOMB_VAULT_REWARD_LOOT =
            lootTable("deadline", "vaults/catacomb/reward");

    private static final ResourceKey<LootTable> CATACOMB_VAULT_OMINOUS_REWARD_LOOT =
            lootTable("deadline", "vaults/catacomb/reward_ominous");

    /**
     * Equipment table that every spawned wither skeleton is dressed from, through the
     * EquipmentTable in createSpawnData.
     */
    private static final ResourceKey<LootTable> CATACOMB_WITHER_SKELETON_EQUIPMENT_LOOT =
            lootTable("deadline", "equipment/catacomb/wither_skeleton_sword");

    /**
     * Applied to every equipment slot, so gear given by the equipment table is never dropped on
     * death.
     */
    private static final float CATACOMB_EQUIPMENT_DROP_CHANCE = 0.0F;

    /**
     * With the vanilla formula (total plus per-player bonus times extra players), three players
     * face 8 + 2 × 2 = 12 skeletons, at most 2 + 2 × 2 = 6 alive at once, spawning every 2 ticks.
     */
    private static final TrialSpawnerValues NORMAL_SPAWNER_VALUES =
            new TrialSpawnerValues(8.0F, 2.0F, 2.0F, 2.0F, 2);

    /**
     * Identical to the normal values except the base total of 10, so three players face 14
     * skeletons in ominous mode.
     */
    private static final TrialSpawnerValues OMINOUS_SPAWNER_VALUES =
            new TrialSpawnerValues(10.0F, 2.0F, 2.0F, 2.0F, 2);

    // ============================================================
    // PUBLIC API
    // ============================================================

    private CatacombTrialConfigHelper() {
    }

    /**
     * Configure all trial spawners and vaults within the given bounding box
     * to use our Catacomb-specific trial config (mobs + loot).
     */
    public static void configureChunk(WorldGenLevel level, BoundingBox box) {
        // One mutable position is reused for the whole scan to avoid allocating a BlockPos per
        // block.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // Bounds are inclusive on every axis, so a 16 × 64 × 16 box costs 16,384 block-entity
        // lookups.
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    mutablePos.set(x, y, z);

                    BlockEntity blockEntity = level.getBlockEntity(mutablePos);
                    if (blockEntity instanceof TrialSpawnerBlockEntity spawnerBlockEntity) {
                        // An immutable copy is passed because the mutable position keeps changing
                        // on later iterations.
                        configureTrialSpawner(level, mutablePos.immutable(), spawnerBlockEntity);
                    } else if (blockEntity instanceof VaultBlockEntity vaultBlockEntity) {
                        // The vault config depends on the OMINOUS property, which lives on the
                        // block state rather than the block entity.
                        BlockState state = level.getBlockState(mutablePos);
                        configureVault(state, vaultBlockEntity);
                    }
                }
            }
        }
    }

    /**
     * Always returns the state it was given; only the block entity and its data are changed.
     */
    public static BlockState normalizeExistingVault(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            VaultBlockEntity vaultBlockEntity
    ) {
        // Vaults outside any Catacomb piece are left exactly as they are.
        if (!isCatacombVault(level, pos)) {
            return state;
        }

        boolean ominous = state.hasProperty(VaultBlock.OMINOUS) && state.getValue(VaultBlock.OMINOUS);
        VaultConfig currentConfig = vaultBlockEntity.getConfig();
        ItemStack targetKeyItem = new ItemStack(ominous ? ModItems.CATACOMB_KEY_OMINOUS : ModItems.CATACOMB_KEY);
        ResourceKey<LootTable> targetRewardLoot = ominous
                ? CATACOMB_VAULT_OMINOUS_REWARD_LOOT
                : CATACOMB_VAULT_REWARD_LOOT;

        // Components are compared as well as the item, so a key with extra components still counts
        // as wrong and triggers a rewrite.
        boolean configNeedsFix = !ItemStack.isSameItemSameComponents(currentConfig.keyItem(), targetKeyItem)
                || !currentConfig.lootTable().equals(targetRewardLoot);

        // The server data may be null, which the condition below guards before reading it.
        VaultServerData serverData = vaultBlockEntity.getServerData();
        VaultSharedData sharedData = vaultBlockEntity.getSharedData();
        // Inactive vault paused far into the future with nothing rewarded or displayed: resume it.
        boolean inactiveButStillWaiting =
                state.getValue(VaultBlock.STATE) == VaultState.INACTIVE
                        && serverData != null
                        && serverDataAccessor(serverData).deadline$getStateUpdatingResumesAt() > level.getGameTime() + 200L
                        && serverDataAccessor(serverData).deadline$getRewardedPlayers().isEmpty()
                        && !sharedData.hasDisplayItem();

        // Writes only on mismatch, so repeated calls on a correct vault send no block updates.
        // Activation and deactivation ranges are kept from the current config.
        if (configNeedsFix) {
            vaultBlockEntity.setConfig(new VaultConfig(
                    targetRewardLoot,
                    currentConfig.activationRange(),
                    currentConfig.deactivationRange(),
                    targetKeyItem,
                    Optional.empty()
            ));
            vaultBlockEntity.setChanged();
            // The state is passed as both old and new, so the call only pushes the changed block
            // entity to clients; flag 3 also notifies neighbours.
            level.sendBlockUpdated(pos, state, state, 3);
        }

        // Example: at game time 1000 the condition needs a resume time after 1200, so vaults
        // paused for 200 ticks or less are left to resume on their own.
        if (inactiveButStillWaiting) {
            // A zero pause time lets state updates run again on the next tick; the insert-fail
            // timestamp, display item, connected players and particle range are cleared so the
            // vault restarts from an empty inactive display.
            serverDataAccessor(serverData).deadline$pauseStateUpdatingUntil(0L);
            serverDataAccessor(serverData).deadline$setLastInsertFailTimestamp(0L);
            sharedData.setDisplayItem(ItemStack.EMPTY);
            sharedDataAccessor(sharedData).deadline$getConnectedPlayers().clear();
            sharedDataAccessor(sharedData).deadline$setConnectedParticlesRange(0.0D);
            vaultBlockEntity.setChanged();
        }

        return state;
    }

    // ============================================================
    // PRIVATE HELPERS
    // ============================================================

    private static void configureTrialSpawner(
            WorldGenLevel level,
            BlockPos pos,
            TrialSpawnerBlockEntity blockEntity
    ) {
        // The spawner block is forced into normal mode even if the template placed it ominous; the
        // ominous config below is still installed for when it turns ominous later.
        BlockState state = level.getBlockState(pos);
        if (state.hasProperty(TrialSpawnerBlock.OMINOUS) && state.getValue(TrialSpawnerBlock.OMINOUS)) {
            level.setBlock(pos, state.setValue(TrialSpawnerBlock.OMINOUS, false), Block.UPDATE_CLIENTS);
        }

        // The existing normal and ominous configs are read only for their spawn range; everything
        // else is replaced.
        TrialSpawner trialSpawner = blockEntity.getTrialSpawner();
        TrialSpawnerConfig normalConfig = createSpawnerConfig(trialSpawner.normalConfig(), false);
        TrialSpawnerConfig ominousConfig = createSpawnerConfig(trialSpawner.ominousConfig(), true);

        // The configs are wrapped as direct holders instead of registry entries; the cooldown is
        // passed through DungeonResetSettings from the current target cooldown, and the required
        // player range is kept.
        TrialSpawner.FullConfig fullConfig = new TrialSpawner.FullConfig(
                Holder.direct(normalConfig),
                Holder.direct(ominousConfig),
                DungeonResetSettings.resolveTrialSpawnerCooldownTicks(trialSpawner.getTargetCooldownLength()),
                trialSpawner.getRequiredPlayerRange()
        );

        ((TrialSpawnerAccessor) trialSpawner).deadline$setConfig(fullConfig);
        // Resets the spawner's running state data so nothing from the previous config carries
        // over.
        trialSpawner.getStateData().reset();
        blockEntity.setChanged();
        // setChanged marks the entity for saving, and markUpdated sends the new data to clients.
        blockEntity.markUpdated();
    }

    /**
     * Unlike normalizeExistingVault, this overwrites the config unconditionally and sends no block
     * update.
     */
    private static void configureVault(BlockState state, VaultBlockEntity blockEntity) {
        boolean ominous = state.hasProperty(VaultBlock.OMINOUS) && state.getValue(VaultBlock.OMINOUS);
        VaultConfig currentConfig = blockEntity.getConfig();

        VaultConfig newConfig = new VaultConfig(
                ominous ? CATACOMB_VAULT_OMINOUS_REWARD_LOOT : CATACOMB_VAULT_REWARD_LOOT,
                currentConfig.activationRange(),
                currentConfig.deactivationRange(),
                new ItemStack(ominous ? ModItems.CATACOMB_KEY_OMINOUS : ModItems.CATACOMB_KEY),
                Optional.empty()
        );

        blockEntity.setConfig(newConfig);
        blockEntity.setChanged();
    }

    /**
     * Only the spawn range is inherited from the base config; counts, timing, spawns and ejected
     * loot come from this class.
     */
    private static TrialSpawnerConfig createSpawnerConfig(TrialSpawnerConfig baseConfig, boolean ominous) {
        TrialSpawnerValues values = ominous ? OMINOUS_SPAWNER_VALUES : NORMAL_SPAWNER_VALUES;

        // The final argument reuses the vanilla table for items dropped while ominous.
        return new TrialSpawnerConfig(
                baseConfig.spawnRange(),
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
     * A single entry with weight 1 means every spawn is a wither skeleton; ominous only changes
     * its tag.
     */
    private static WeightedList<SpawnData> buildSpawnPotentials(boolean ominous) {
        return WeightedList.<SpawnData>builder()
                .add(createSpawnData("minecraft:wither_skeleton", ominous, CATACOMB_WITHER_SKELETON_EQUIPMENT_LOOT), 1)
                .build();
    }

    /**
     * A single entry, so every ejection uses the normal or ominous key table.
     */
    private static WeightedList<ResourceKey<LootTable>> buildLootTablesToEject(boolean ominous) {
        return WeightedList.<ResourceKey<LootTable>>builder()
                .add(ominous ? CATACOMB_SPAWNER_OMINOUS_KEY_LOOT : CATACOMB_SPAWNER_KEY_LOOT, 1)
                .build();
    }

    /**
     * Builds the entity NBT directly; it takes any entity type id but is called only for wither
     * skeletons.
     */
    private static SpawnData createSpawnData(
            String entityTypeId,
            boolean ominous,
            ResourceKey<LootTable> equipmentLootTable
    ) {
        CompoundTag entityTag = new CompoundTag();
        entityTag.putString("id", entityTypeId);
        // The tag marks each mob with the mode it was spawned in.
        entityTag.put("Tags", stringListTag(ominous ? "trial_ominous" : "trial_normal"));
        // PersistenceRequired stops the spawned mob from despawning naturally.
        entityTag.putBoolean("PersistenceRequired", true);

        Optional<EquipmentTable> equipmentTable = Optional.of(
                new EquipmentTable(equipmentLootTable, catacombEquipmentDropChances())
        );

        // No custom spawn rules are given; the equipment table dresses the mob after spawning.
        return new SpawnData(entityTag, Optional.empty(), equipmentTable);
    }

    /**
     * Returns false when the Catacomb structure is not registered in this level's registries.
     */
    private static boolean isCatacombVault(ServerLevel level, BlockPos pos) {
        Registry<Structure> structureRegistry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Structure structure = structureRegistry.getValue(Identifier.fromNamespaceAndPath("deadline", "catacomb"));
        if (structure == null) {
            return false;
        }

        // The sentinel start is returned when the position lies in no piece of a started Catacomb,
        // not merely outside its bounds.
        StructureStart structureStart = level.structureManager().getStructureWithPieceAt(pos, structure);
        return structureStart != StructureStart.INVALID_START;
    }

    /**
     * With no arguments the result is an empty list.
     */
    private static ListTag stringListTag(String... values) {
        ListTag listTag = new ListTag();
        for (String value : values) {
            listTag.add(StringTag.valueOf(value));
        }
        return listTag;
    }

    /**
     * BODY is included so that every slot of the enum gets a zero chance, not just the armour and
     * hand slots.
     */
    private static Map<EquipmentSlot, Float> catacombEquipmentDropChances() {
        EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
        dropChances.put(EquipmentSlot.HEAD, CATACOMB_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.CHEST, CATACOMB_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.LEGS, CATACOMB_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.FEET, CATACOMB_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.MAINHAND, CATACOMB_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.OFFHAND, CATACOMB_EQUIPMENT_DROP_CHANCE);
        dropChances.put(EquipmentSlot.BODY, CATACOMB_EQUIPMENT_DROP_CHANCE);
        return dropChances;
    }

    /**
     * Only builds a key; it does not check that the table exists.
     */
    private static ResourceKey<LootTable> lootTable(String namespace, String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(namespace, path));
    }

    /**
     * The cast succeeds only because the mixin applies the accessor interface to the vault data
     * class; otherwise it throws ClassCastException.
     */
    private static VaultServerDataAccessor serverDataAccessor(VaultServerData serverData) {
        return (VaultServerDataAccessor) serverData;
    }

    private static VaultSharedDataAccessor sharedDataAccessor(VaultSharedData sharedData) {
        return (VaultSharedDataAccessor) sharedData;
    }

    /**
     * The counts are floats because TrialSpawnerConfig takes float mob counts and per-player
     * additions.
     */
    private record TrialSpawnerValues(
            float totalMobs,
            float simultaneousMobs,
            float totalMobsAddedPerPlayer,
            float simultaneousMobsAddedPerPlayer,
            int ticksBetweenSpawn
    ) {
    }
}
