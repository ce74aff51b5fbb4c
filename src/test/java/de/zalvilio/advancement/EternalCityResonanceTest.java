// The eternal city on a running server: eternal runed flavolite next to a player raises the player's
// warning level, and level 4 summons an eternal warden; the city's explorer map leads there.
package de.zalvilio.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.entity.EternalWardenEntity;
import de.zalvilio.server.TestServer;
import de.zalvilio.util.EternalCityResonanceManager;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.structure.EternalCityStructure;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EternalCityResonanceTest {

    /**
     * Inside the hall's box and on top of the stone floor, a short way along z from where the
     * player stands.
     */
    private static final BlockPos NODE = new BlockPos(0, 64, 2);

    @TempDir
    Path world;

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    /** A server whose level holds an eternal city from -24 to 24 on a stone floor at y 63, and a player in it. */
    @BeforeEach
    void buildTheCity() {
        server = TestServer.start(world);
        level = server.overworld();
        Structure city = new EternalCityStructure(new Structure.StructureSettings());
        // Registered under deadline:eternal_city so lookups of the structure by that key find this
        // instance.
        Registry.register(level.registryAccess().lookupOrThrow(Registries.STRUCTURE),
                ResourceKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("deadline", "eternal_city")), city);
        // The piece only supplies a bounding box; saving and post-processing do nothing, so it
        // places no blocks and just marks the city's extent for the structure manager.
        StructurePiece hall = new StructurePiece(null, 0, new BoundingBox(-24, 60, -24, 24, 80, 24)) {
            @Override
            protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            }

            @Override
            public void postProcess(WorldGenLevel worldGenLevel, StructureManager structureManager, ChunkGenerator generator,
                    RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
            }
        };
        // Anchors the start at chunk 0, 0 so the level reports the city as covering the hall's
        // box.
        level.structureManager().setStartForStructure(city, new StructureStart(city, new ChunkPos(0, 0), 0, new PiecesContainer(List.of(hall))));
        // A 49 by 49 stone floor at y 63, so the player set to y 64 stands on it.
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        player = TestServer.join(server, UUID.randomUUID(), "Visitor");
        player.setPos(0.5, 64.0, 0.5);
    }

    @AfterEach
    void stopServer() {
        server.stopServer();
    }

    private List<String> listen(String... events) {
        // Each listener below appends its own event name, so the returned list records which
        // events fired and in what order.
        List<String> fired = new ArrayList<>();
        for (String event : events) {
            DeadlineAdvancementTriggers.EVENT.addPlayerListener(player, new CriterionTrigger.Listener<>(
                    new DeadlineEventTrigger.TriggerInstance(Optional.empty(), Optional.of(event), Optional.empty(), Optional.empty()),
                    who -> fired.add(event)));
        }
        return fired;
    }

    @Test
    void runedFlavoliteNextToAPlayerRaisesResonanceUntilAWardenIsSummoned() {
        List<String> events = listen("resonance_protocol", "warden_attention");
        level.setBlock(NODE, ModBlocks.FLAVOLITE_RUNED_ETERNAL.defaultBlockState(), 3);

        // Stops as soon as a warden is summoned, and gives up after 400 ticks.
        for (int tick = 0; tick < 400 && !events.contains("warden_attention"); tick++) {
            TestServer.tick(server, 1);
        }

        assertTrue(events.contains("resonance_protocol"));
        assertTrue(events.contains("warden_attention"));
        // Searches 48 blocks around the node, enough to find a warden spawned away from the
        // player.
        List<EternalWardenEntity> wardens = level.getEntitiesOfClass(EternalWardenEntity.class, new AABB(NODE).inflate(48.0));
        assertEquals(1, wardens.size());
        assertEquals(player.getUUID(), wardens.getFirst().getTrackedPlayerId());
        assertFalse(wardens.getFirst().blockPosition().closerThan(player.blockPosition(), 10.0));
    }

    @Test
    void warningLevelRisesOncePerCooldownAndNothingHappensOutsideTheCity() {
        // (100, 64, 100) lies outside the ±24 city box, so activation does nothing there.
        assertFalse(EternalCityResonanceManager.tryActivateNode(level, new BlockPos(100, 64, 100), player).triggered());

        int[] levels = new int[4];
        for (int i = 0; i < 4; i++) {
            // Each round activates once, then waits 40 ticks, checks that a second try does not
            // raise the level yet, and waits 40 more; the level rises once every 80 ticks, not
            // after 40.
            levels[i] = EternalCityResonanceManager.tryActivateNode(level, NODE, player).warningLevel();
            if (i < 3) {
                TestServer.tick(server, 40);
                EternalCityResonanceManager.ActivationResult early = EternalCityResonanceManager.tryActivateNode(level, NODE, player);
                assertFalse(early.warningIncreased());
                TestServer.tick(server, 40);
            }
        }

        assertEquals(List.of(1, 2, 3, 4), Arrays.stream(levels).boxed().toList());
        assertTrue(EternalCityResonanceManager.isNodeActive(level, NODE));
    }

    @Test
    void carryingTheCitysExplorerMapInsideTheCityFiresFollowTheSong() {
        List<String> events = listen("follow_the_song");
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        // The translated name key is what marks this map as the city's explorer map.
        map.set(DataComponents.ITEM_NAME, Component.translatable("filled_map.eternal_city"));
        player.getInventory().add(map);

        // The player is already inside the city; 20 ticks are enough for the carried map to be
        // noticed.
        TestServer.tick(server, 20);

        assertTrue(events.contains("follow_the_song"));
    }
}
