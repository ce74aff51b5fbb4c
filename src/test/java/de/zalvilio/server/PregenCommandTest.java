// /deadline pregen: the command the server's tree holds, run from the console, advanced by the server tick.
package de.zalvilio.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PregenCommandTest {

    @TempDir
    Path world;

    private MinecraftServer server;
    /**
     * Commands sent from the console reply to it, and `lastReply` reads those replies back.
     */
    private CommandSourceStack console;

    @BeforeEach
    void start() {
        server = TestServer.start(world);
        console = server.createCommandSourceStack();
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    private String lastReply() {
        // Takes the newest message, so each check must follow the command whose reply it expects.
        return console.messages().getLast().getString();
    }

    @Test
    void startGeneratesTheSquareOfChunksOverTicksAndStatusReportsProgress() {
        // A radius of 32 blocks is 2 chunks on each side of chunk 0, so x and z run from -2 to 2
        // and the square holds 5 × 5 = 25 chunks; 10 is the number handled per tick, as the status
        // checks below show.
        server.getCommands().performPrefixedCommand(console, "/deadline pregen start 32 10");
        assertTrue(lastReply().startsWith("Pregeneration gestartet: 25 Chunks"), lastReply());

        // After one tick, 10 of the 25 chunks are done.
        TestServer.tick(server, 1);
        server.getCommands().performPrefixedCommand(console, "/deadline pregen status");
        assertTrue(lastReply().startsWith("10/25 Chunks"), lastReply());

        // Two more ticks bring the count to 20 and then 25, which finishes the run.
        TestServer.tick(server, 2);
        ServerLevel level = server.overworld();
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) assertTrue(level.hasChunk(x, z), x + "," + z);
        }
        // Chunk 3 lies beyond the 2-chunk radius, so it must not be generated.
        assertFalse(level.hasChunk(3, 0));
        // The finished run saves the world, and with it the Deadline state and its web export.
        assertTrue(Files.exists(world.resolve("deadline_web/data/deadline-state.json")));
        server.getCommands().performPrefixedCommand(console, "/deadline pregen status");
        assertEquals("Keine aktive Pregeneration.", lastReply());
    }

    @Test
    void aRadiusBelowTheMinimumOf16BlocksStartsNothing() {
        server.getCommands().performPrefixedCommand(console, "/deadline pregen start 5");
        // The refusal must name the minimum of 16 blocks.
        assertTrue(lastReply().contains("16"), lastReply());

        server.getCommands().performPrefixedCommand(console, "/deadline pregen status");
        // The refused start leaves nothing running, so status reports that there is no run.
        assertEquals("Keine aktive Pregeneration.", lastReply());
    }
}
