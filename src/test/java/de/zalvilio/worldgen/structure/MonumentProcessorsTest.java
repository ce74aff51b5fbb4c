/*
 * Places a three-block template column with the monument air processor onto a level that holds
 * water where the column's lowest block lands, then checks each of the three blocks. Template air
 * over water must leave the water, template air elsewhere must place air, and stone must be placed
 * as given.
 */
package de.zalvilio.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zalvilio.util.ModStructureProcessors;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The monument is placed into a filled lake: its air must not cut dry pockets into the water. */
class MonumentProcessorsTest {

    @BeforeAll
    static void init() {
        // Runs once, in the server environment, before the test places any blocks.
        Launcher.start(EnvType.SERVER);
    }

    @Test
    void templateAirLandingInWaterStaysWaterAndAirAboveStaysAir() {
        StructureTemplateManager templates = new StructureTemplateManager();
        // A column: air at y 0 and 1, stone at y 2.
        TestTemplates.box(1, 3, 1).block(0, 0, 0, Blocks.AIR).block(0, 1, 0, Blocks.AIR).block(0, 2, 0, Blocks.STONE)
                .register(templates, "deadline:test/column");
        // The bounds are x 0 to 0, z 0 to 0 and y 10 to 10: a single water block, exactly at the
        // origin where the template's lowest air lands.
        ServerLevel level = StructureTestLevels.ground(Blocks.WATER, 0, 0, 0, 0, 10, 10);
        BlockPos origin = new BlockPos(0, 10, 0);

        // The origin is both the placement position and the pivot; a seeded random and the
        // client-update flag are used for the placement.
        templates.getOrCreate(Identifier.parse("deadline:test/column")).placeInWorld(level, origin, origin,
                new StructurePlaceSettings().addProcessor(ModStructureProcessors.monumentAirProcessor()), RandomSource.create(1L),
                Block.UPDATE_CLIENTS);

        // Template air at y 0 fell on water, so water remains.
        assertEquals(Blocks.WATER, level.getBlockState(origin).getBlock());
        // Template air at y 1 fell where no water was placed, so air is written.
        assertEquals(Blocks.AIR, level.getBlockState(origin.above()).getBlock());
        // A non-air template block is placed as it is.
        assertEquals(Blocks.STONE, level.getBlockState(origin.above(2)).getBlock());
    }
}
