package de.zalvilio.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.zalvilio.main.ServerManager;
import de.zalvilio.util.DungeonResetSettings;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The trial setup a structure runs after placing a chunk, and the reset times it reads. */
class TrialConfigHelperTest {

    @BeforeAll
    static void init() {
        Launcher.start(EnvType.SERVER);
    }

    @Test
    void trialChamberSpawnersGetElementalMobsKeyLootAndTheResetCooldown() {
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(3, 40, 5);
        TrialSpawnerBlockEntity blockEntity = new TrialSpawnerBlockEntity(pos, Blocks.AIR.defaultBlockState());
        level.setBlockEntity(blockEntity);
        int previousCooldown = blockEntity.getTrialSpawner().getTargetCooldownLength();

        TrialChambersTrialConfigHelper.configurePlacedPieces(level, new BoundingBox(0, 32, 0, 15, 47, 15), new PiecesContainer(List.of()));

        TrialSpawner spawner = blockEntity.getTrialSpawner();
        // The reset settings give the running server's value, or the spawner's own cooldown without one.
        assertEquals(DungeonResetSettings.resolveTrialSpawnerCooldownTicks(previousCooldown), spawner.getTargetCooldownLength());
        assertTrue(spawner.normalConfig().spawnPotentialsDefinition().unwrap().stream()
                .anyMatch(entry -> "minecraft:blaze".equals(entry.value().entityToSpawn().getStringOr("id", ""))));
        assertEquals("deadline:spawners/trial_chambers/key",
                spawner.normalConfig().lootTablesToEject().unwrap().get(0).value().identifier().toString());
        assertEquals("deadline:spawners/trial_chambers/ominous_key",
                spawner.ominousConfig().lootTablesToEject().unwrap().get(0).value().identifier().toString());
    }

    private static boolean serverRunning() {
        try {
            ServerManager.get();
            return true;
        } catch (IllegalStateException noServer) {
            return false;
        }
    }

    @Test
    void withNoServerTheFallbackIsUsedAndNeverNegative() {
        assumeFalse(serverRunning());
        assertEquals(0, DungeonResetSettings.resolveTrialSpawnerCooldownTicks(-20));
        assertEquals(0L, DungeonResetSettings.resolveVaultResetTicks(-1L));
        assertEquals(600, DungeonResetSettings.resolveTrialSpawnerCooldownTicks(600));
    }
}
