// The server's Deadline state: loaded from the world folder when the server starts, saved with the web export whenever the server saves.
package de.zalvilio.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.zalvilio.main.ServerManager;
import de.zalvilio.util.ConfigManager;
import de.zalvilio.util.DataManager;
import de.zalvilio.util.TeamManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.TeamColor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerManagerTest {

    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-0000000000a1");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-0000000000b0");

    @TempDir
    Path world;

    @Test
    void theServerLoadsTheWorldsStateAndSavesItWithTheWebExportWhenItStops() throws Exception {
        // The `data` folder must exist before `NbtIo` can write the stored files into it.
        Files.createDirectories(world.resolve("data"));
        ConfigManager config = new ConfigManager();
        config.baseHearts = 7;
        // Stores a config whose `baseHearts` differs from the default, so a 7 after start proves
        // the file was loaded.
        NbtIo.writeCompressed(config.toNbt(), world.resolve("data/deadline_config.dat"));
        DataManager data = new DataManager();
        data.getOrCreate(ALICE).playerName = "Alice";
        // Alice is stored with team "red" but never joins; her data must survive into the export
        // from the stored file alone.
        data.getOrCreate(ALICE).team = "red";
        data.getOrCreate(BOB).playerName = "Bob";
        NbtIo.writeCompressed(data.toNbt(), world.resolve("data/deadline_player_data.dat"));

        MinecraftServer server = TestServer.start(world);
        assertEquals(7, ServerManager.get().Config().baseHearts);
        // For the running server, `get()` and `get(server)` return the same instance.
        assertSame(ServerManager.get(), ServerManager.get(server));
        TeamManager.create(server, "blue", "Team Blau", "B", TeamColor.BLUE);
        TestServer.join(server, BOB, "Bob");
        // Bob's stored data has no team, so the "blue" team and "Team Blau" in the export must
        // come from this scoreboard membership.
        server.getScoreboard().addPlayerToTeam("Bob", server.getScoreboard().getPlayerTeam("blue"));
        ServerManager.get().Config().mvpHearts = 9;
        // These runtime changes are not saved by hand; only `stopServer` below writes them.
        ServerManager.get().Data().getOrCreate(ALICE).kills = 3;
        server.stopServer();

        // Re-reading the config file shows that the `mvpHearts` change made while running was
        // saved on stop.
        assertEquals(9, ConfigManager.fromNbt(NbtIo.readCompressed(world.resolve("data/deadline_config.dat"), NbtAccounter.unlimitedHeap())).mvpHearts);
        JsonObject export = JsonParser.parseString(Files.readString(world.resolve("deadline_web/data/deadline-state.json"))).getAsJsonObject();
        assertEquals(9, export.getAsJsonObject("config").get("mvpHearts").getAsInt());
        JsonArray participants = export.getAsJsonArray("participants");
        // The test expects Bob at index 0 and Alice at index 1, so the export must keep
        // participants in this order.
        JsonObject bob = participants.get(0).getAsJsonObject();
        JsonObject alice = participants.get(1).getAsJsonObject();
        assertEquals("Bob", bob.get("playerName").getAsString());
        assertEquals("blue", bob.get("team").getAsString());
        assertEquals("Team Blau", bob.get("teamDisplayName").getAsString());
        // The export written on stop shows Bob, who joined this run, as offline.
        assertFalse(bob.get("online").getAsBoolean());
        assertEquals("red", alice.get("team").getAsString());
        // The kills set while running join the team loaded from Alice's stored data in one entry.
        assertEquals(3, alice.get("kills").getAsInt());
    }

    @Test
    void anUnreadableStoredFileIsKeptBesideTheOneTheServerSavesAnew() throws Exception {
        Path data = Files.createDirectories(world.resolve("data"));
        // These bytes are not gzip, so reading any of the three files fails at start.
        byte[] unreadable = "not a gzip file".getBytes(StandardCharsets.UTF_8);
        List<String> names = List.of("deadline_config.dat", "deadline_player_data.dat", "deadline_challenges.dat");
        for (String name : names) {
            Files.write(data.resolve(name), unreadable);
        }

        MinecraftServer server = TestServer.start(world);
        // When its file cannot be read, the config falls back to a new default `ConfigManager`.
        assertEquals(new ConfigManager().baseHearts, ServerManager.get().Config().baseHearts);
        server.stopServer();

        for (String name : names) {
            // After stop, each file must be readable as compressed NBT again; `readCompressed`
            // would throw otherwise.
            NbtIo.readCompressed(data.resolve(name), NbtAccounter.unlimitedHeap());
            List<Path> kept;
            try (Stream<Path> files = Files.list(data)) {
                // The unreadable original is kept under its own name followed by ".corrupt-" and a
                // suffix.
                kept = files.filter(file -> file.getFileName().toString().startsWith(name + ".corrupt-")).toList();
            }
            assertEquals(1, kept.size(), name);
            // Exactly one such copy per file, byte for byte the unreadable content.
            assertArrayEquals(unreadable, Files.readAllBytes(kept.get(0)));
        }
    }

    @Test
    void theAutosaveWritesTheStateTheChallengesAndAWebExportThatShowsWhoIsOnline() throws Exception {
        MinecraftServer server = TestServer.start(world);
        try {
            TestServer.join(server, BOB, "Bob");
            ServerManager.get().Data().getOrCreate(BOB).kills = 2;
            // The 6000 ticks must include at least one autosave, since the checks below run while
            // the server is still up.
            TestServer.tick(server, 6000);

            JsonObject bob = JsonParser.parseString(Files.readString(world.resolve("deadline_web/data/deadline-state.json")))
                    .getAsJsonObject().getAsJsonArray("participants").get(0).getAsJsonObject();
            // Bob is still connected when the autosave writes the export, so he shows as online.
            assertTrue(bob.get("online").getAsBoolean());
            assertEquals(2, bob.get("kills").getAsInt());
            // The autosave writes the challenges file even though this test set no challenge.
            assertTrue(Files.exists(world.resolve("data/deadline_challenges.dat")));
        } finally {
            server.stopServer();
        }
    }

    @Test
    void getThrowsWithNoServerRunningAndForAServerThatIsNotTheRunningOne() {
        // Before any server has started, `get()` throws.
        assertThrows(IllegalStateException.class, ServerManager::get);

        MinecraftServer server = TestServer.start(world);
        try {
            // A server object that was built but never started is not the running one, so `get`
            // refuses it.
            assertThrows(IllegalStateException.class, () -> ServerManager.get(new MinecraftServer(world)));
        } finally {
            server.stopServer();
        }
        // Stopping clears the running instance, so `get()` throws again.
        assertThrows(IllegalStateException.class, ServerManager::get);
    }
}
