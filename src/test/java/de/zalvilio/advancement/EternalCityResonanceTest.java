// Resonance in the eternal city: eternal runed flavolite next to a player raises the player's warning
// level, and level 4 summons an eternal warden.
package de.zalvilio.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import de.zalvilio.block.blockentity.EternalRunedFlavoliteBlockEntity;
import de.zalvilio.entity.EternalWardenEntity;
import de.zalvilio.util.EternalCityResonanceManager;
import de.zalvilio.util.ModBlockEntities;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.structure.EternalCityStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EternalCityResonanceTest {

    private static final BlockPos NODE = new BlockPos(0, 64, 2);

    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() {
        Launcher.start(EnvType.SERVER);
    }

    /** A level holding an eternal city from -24 to 24 on a stone floor at y 63, and a player in it. */
    @BeforeEach
    void buildTheCity() {
        level = new ServerLevel();
        Structure city = new EternalCityStructure(new Structure.StructureSettings());
        Registry.register(level.registryAccess().lookupOrThrow(Registries.STRUCTURE),
                ResourceKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("deadline", "eternal_city")), city);
        StructurePiece hall = new StructurePiece(null, 0, new BoundingBox(-24, 60, -24, 24, 80, 24)) {
            @Override
            protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            }

            @Override
            public void postProcess(WorldGenLevel worldGenLevel, StructureManager structureManager, ChunkGenerator generator,
                    RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
            }
        };
        level.structureManager().setStartForStructure(city, new StructureStart(city, new ChunkPos(0, 0), 0, new PiecesContainer(List.of(hall))));
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        player = new ServerPlayer(null, level, new GameProfile(UUID.randomUUID(), "Visitor"));
        player.setPos(0.5, 64.0, 0.5);
        level.addFreshEntity(player);
    }

    private void tickLevel(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick(() -> true);
    }

    @Test
    void runedFlavoliteNextToAPlayerRaisesResonanceUntilAWardenIsSummoned() {
        List<String> events = new ArrayList<>();
        for (String event : List.of("resonance_protocol", "warden_attention")) {
            DeadlineAdvancementTriggers.EVENT.addPlayerListener(player, new CriterionTrigger.Listener<>(
                    new DeadlineEventTrigger.TriggerInstance(Optional.empty(), Optional.of(event), Optional.empty(), Optional.empty()),
                    who -> events.add(event)));
        }
        level.setBlock(NODE, ModBlocks.FLAVOLITE_RUNED_ETERNAL.defaultBlockState(), 3);

        // The game ticks the block entity through its block's ticker every level tick.
        for (int tick = 0; tick < 400 && !events.contains("warden_attention"); tick++) {
            tickLevel(1);
            BlockState state = level.getBlockState(NODE);
            BlockEntityTicker<EternalRunedFlavoliteBlockEntity> ticker =
                    ((EntityBlock) state.getBlock()).getTicker(level, state, ModBlockEntities.ETERNAL_RUNED_FLAVOLITE);
            ticker.tick(level, NODE, state, (EternalRunedFlavoliteBlockEntity) level.getBlockEntity(NODE));
        }

        assertTrue(events.contains("resonance_protocol"));
        assertTrue(events.contains("warden_attention"));
        List<EternalWardenEntity> wardens = level.getEntitiesOfClass(EternalWardenEntity.class, new AABB(NODE).inflate(48.0));
        assertEquals(1, wardens.size());
        assertEquals(player.getUUID(), wardens.getFirst().getTrackedPlayerId());
        assertFalse(wardens.getFirst().blockPosition().closerThan(player.blockPosition(), 10.0));
    }

    @Test
    void warningLevelRisesOncePerCooldownAndNothingHappensOutsideTheCity() {
        assertFalse(EternalCityResonanceManager.tryActivateNode(level, new BlockPos(100, 64, 100), player).triggered());

        int[] levels = new int[4];
        for (int i = 0; i < 4; i++) {
            levels[i] = EternalCityResonanceManager.tryActivateNode(level, NODE, player).warningLevel();
            if (i < 3) {
                tickLevel(40);
                EternalCityResonanceManager.ActivationResult early = EternalCityResonanceManager.tryActivateNode(level, NODE, player);
                assertFalse(early.warningIncreased());
                tickLevel(40);
            }
        }

        assertEquals(List.of(1, 2, 3, 4), Arrays.stream(levels).boxed().toList());
        assertTrue(EternalCityResonanceManager.isNodeActive(level, NODE));
    }
}
