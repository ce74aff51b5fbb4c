/*
 * Builds trial chambers from hand-made templates and checks what the structure sets up in the
 * placed blocks, then checks how the dungeon reset times are resolved. The first test registers a
 * start room holding a vault and a trial spawner and a corridor template, both with jigsaws on two
 * sides, registers pools for them under the vanilla start and corridor ids and the mod's
 * TrialChambersStructure under the vanilla structure id, then generates on flat terrain and places
 * every chunk. It then reads the spawner and vault in the first piece. The second test shows
 * negative configured times clamped to zero while the server runs and the fallback argument used
 * once it has stopped.
 */
package de.zalvilio.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.main.ServerManager;
import de.zalvilio.util.DungeonResetSettings;
import de.zalvilio.util.ModBiomes;
import de.zalvilio.util.ModItems;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.TrialChambersStructurePools;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The trial setup a structure runs after placing a chunk, and the reset times it reads. */
class TrialConfigHelperTest {
    /**
     * Used as both name and target of every jigsaw, so each door can join any other.
     */
    private static final String DOOR = "minecraft:door";
    /**
     * Serves as the corridor template id, the corridor pool id and the pool each jigsaw draws
     * from.
     */
    private static final String CORRIDOR = "minecraft:trial_chambers/corridor";

    @BeforeAll
    static void init() {
        Launcher.start(EnvType.SERVER);
    }

    private static <T extends BlockEntity> T find(ServerLevel level, BoundingBox box, Class<T> type) {
        // Scans every position of the box, ends included, and returns the first block entity of
        // the type; orElseThrow fails the test when the box holds none.
        return BlockPos.betweenClosedStream(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())
                .map(level::getBlockEntity).filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    void trialChambersGrowFromTheirPoolsAndGetElementalSpawnersKeyVaultsAndTheServersCooldown(@TempDir Path world) {
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        try {
            // Set after start and before generation; the spawner's cooldown check below expects
            // this same 1200 ticks.
            ServerManager.get().Config().trialSpawnerResetTicks = 1200L;
            // A fresh manager that holds only the two templates registered next; it is passed to
            // generate.
            StructureTemplateManager templates = new StructureTemplateManager();
            // The start room holds a vault where the helper lists one (1, 2, 1) and a spawner; corridors lead east and west.
            TestTemplates.box(5, 5, 5).floor(Blocks.STONE).block(1, 2, 1, Blocks.VAULT).block(3, 1, 3, Blocks.TRIAL_SPAWNER)
                    .jigsaw(0, 1, 2, Direction.WEST, DOOR, CORRIDOR).jigsaw(4, 1, 2, Direction.EAST, DOOR, CORRIDOR)
                    .register(templates, "minecraft:trial_chambers/reward/vault");
            // The corridor has jigsaws but no spawner or vault, so only the start room carries
            // them.
            TestTemplates.box(5, 5, 5).floor(Blocks.STONE)
                    .jigsaw(0, 1, 2, Direction.WEST, DOOR, CORRIDOR).jigsaw(4, 1, 2, Direction.EAST, DOOR, CORRIDOR)
                    .register(templates, CORRIDOR);
            ServerLevel level = new ServerLevel(5L);
            Registry<StructureTemplatePool> pools = level.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL);
            // An empty pool, itself without fallback, serves as the fallback of the two pools
            // below.
            Holder<StructureTemplatePool> empty = Registry.registerForHolder(pools, Identifier.withDefaultNamespace("empty"), TestTemplates.pool(null));
            // The start pool holds only the vault room, so the first piece generated is that room.
            Registry.register(pools, TrialChambersStructurePools.START, TestTemplates.pool(empty, "minecraft:trial_chambers/reward/vault"));
            Registry.register(pools, Identifier.parse(CORRIDOR), TestTemplates.pool(empty, CORRIDOR));
            // A data pack gives the vanilla id the mod's structure.
            Holder<Structure> chambers = Registry.registerForHolder(level.registryAccess().lookupOrThrow(Registries.STRUCTURE),
                    Identifier.withDefaultNamespace("trial_chambers"), new TrialChambersStructure(new Structure.StructureSettings()));

            // Flat ground at height 64 in the mod's megalake biome, generated from chunk (0, 0).
            StructureStart start = new FlatTerrain(64, FlatTerrain.biome(ModBiomes.MEGALAKE)).generate(chambers, templates, level, new ChunkPos(0, 0));
            // The start room alone is one piece, so six or more shows corridors were joined on
            // through their jigsaws again and again.
            assertTrue(start.getPieces().size() >= 6, "pieces: " + start.getPieces().size());
            // Uses the level's seed 5, placing every chunk the start's box meets.
            StructureTestLevels.placeInChunks(start, level, 5L);

            // Piece 0 is the start room, the only piece with a spawner and a vault.
            BoundingBox room = start.getPieces().get(0).getBoundingBox();
            TrialSpawner spawner = find(level, room, TrialSpawnerBlockEntity.class).getTrialSpawner();
            // Comes from the server config set above, not from the template.
            assertEquals(1200, spawner.getTargetCooldownLength());
            assertTrue(spawner.normalConfig().spawnPotentialsDefinition().unwrap().stream()
                    .anyMatch(entry -> "minecraft:blaze".equals(entry.value().entityToSpawn().getStringOr("id", ""))));
            assertEquals("deadline:spawners/trial_chambers/key",
                    spawner.normalConfig().lootTablesToEject().unwrap().get(0).value().identifier().toString());
            assertEquals("deadline:spawners/trial_chambers/ominous_key",
                    spawner.ominousConfig().lootTablesToEject().unwrap().get(0).value().identifier().toString());
            assertTrue(find(level, room, VaultBlockEntity.class).getConfig().keyItem().is(ModItems.ELEMENTAL_KEY));
        } finally {
            // In finally, so the server also stops when an assertion fails.
            server.stopServer();
        }
    }

    @Test
    void resetTimesComeFromTheRunningServerNeverBelowZeroAndWithoutOneFromTheFallback(@TempDir Path world) {
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        // Both negative, to check the clamp at zero.
        ServerManager.get().Config().trialSpawnerResetTicks = -20L;
        ServerManager.get().Config().vaultResetTicks = -1L;
        // While the server runs its config wins over the fallback 600, and -20 becomes 0.
        assertEquals(0, DungeonResetSettings.resolveTrialSpawnerCooldownTicks(600));
        assertEquals(0L, DungeonResetSettings.resolveVaultResetTicks(600L));
        // Stopped before the last two checks, so they run without a server and fall back to the
        // argument.
        server.stopServer();

        assertEquals(600, DungeonResetSettings.resolveTrialSpawnerCooldownTicks(600));
        // The fallback is clamped as well: -1 gives 0.
        assertEquals(0L, DungeonResetSettings.resolveVaultResetTicks(-1L));
    }
}
