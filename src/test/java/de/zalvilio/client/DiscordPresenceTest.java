/*
 * Plays the Discord side of rich presence. It binds a Unix domain socket where the client looks
 * for Discord and accepts one connection on a background task. There it reads the handshake frame,
 * answers with a READY dispatch, reads the activity frame and acknowledges it. Each frame is an
 * 8-byte little-endian header, opcode then payload length, followed by UTF-8 JSON; writeFrame
 * builds frames and readFrame reads them through readFully. The test ticks the client 20 times to
 * trigger a presence update and waits up to 10 seconds for both frames before checking their
 * fields.
 */
package de.zalvilio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.EOFException;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Discord rich presence talks to a local IPC socket that the test opens where Discord's would be. */
class DiscordPresenceTest {

    /** The first folder the presence looks in, as Discord's own client does on Unix. */
    private static Path ipcSocket() {
        // Takes the first of the four variables that is set and not blank, otherwise /tmp.
        String base = Stream.of("XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP").map(System::getenv)
                .filter(value -> value != null && !value.isBlank()).findFirst().orElse("/tmp");
        return Path.of(base, "discord-ipc-0");
    }

    private static JsonObject readFrame(SocketChannel channel, int expectedOpcode) throws IOException {
        // The header holds two little-endian ints: the opcode, checked against the expected one,
        // and then the payload length.
        ByteBuffer header = readFully(channel, 8).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(expectedOpcode, header.getInt());
        byte[] payload = readFully(channel, header.getInt()).array();
        return JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static ByteBuffer readFully(SocketChannel channel, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        while (buffer.hasRemaining()) {
            // read may fill only part of the buffer, so the loop repeats; -1 means the peer closed
            // before the frame was complete.
            if (channel.read(buffer) < 0) throw new EOFException();
        }
        // flip sets the limit to the bytes read and the position to 0, so the caller reads from
        // the start.
        return buffer.flip();
    }

    private static void writeFrame(SocketChannel channel, int opcode, String json) throws IOException {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        // The 8 header bytes hold the opcode and length, both little-endian, ahead of the payload.
        ByteBuffer frame = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(opcode).putInt(payload.length).put(payload).flip();
        while (frame.hasRemaining()) channel.write(frame);
    }

    @Test
    void thePresenceSendsItsHandshakeThenTheActivityFrame() throws Exception {
        // The transport here is a Unix domain socket path, so runs on Windows are skipped.
        Assumptions.assumeFalse(System.getProperty("os.name", "").toLowerCase().contains("win"));
        Path socket = ipcSocket();
        // An existing socket file means another listener, or a leftover file, already holds the
        // path, so the test skips rather than bind over it.
        Assumptions.assumeFalse(Files.exists(socket), "a Discord client already listens on " + socket);
        ClientStart.ensureStarted();

        try (ServerSocketChannel discord = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            // Binding creates the socket file; the finally block deletes it, otherwise the
            // existence check above would skip the next run.
            discord.bind(UnixDomainSocketAddress.of(socket));
            // The Discord side runs on another thread because the client ticks below must run
            // meanwhile on this one.
            CompletableFuture<JsonObject[]> frames = CompletableFuture.supplyAsync(() -> {
                try (SocketChannel client = discord.accept()) {
                    // The exchange follows a fixed order: handshake as opcode 0, the READY reply,
                    // the activity as opcode 1, then its acknowledgement.
                    JsonObject handshake = readFrame(client, 0);
                    writeFrame(client, 1, "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\"}");
                    JsonObject activity = readFrame(client, 1);
                    writeFrame(client, 1, "{\"cmd\":\"SET_ACTIVITY\",\"evt\":null}");
                    return new JsonObject[]{handshake, activity};
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });

            // The presence is rebuilt every 20 client ticks and sent by its worker within 2 s.
            for (int i = 0; i < 20; i++) Minecraft.getInstance().tick();
            // The 10-second wait leaves room beyond the 2-second send window named above.
            JsonObject[] received = frames.get(10, TimeUnit.SECONDS);

            // The handshake must carry version 1 and a non-blank client id; the activity must be a
            // SET_ACTIVITY command whose large image is the deadline_logo asset.
            assertEquals(1, received[0].get("v").getAsInt());
            assertFalse(received[0].get("client_id").getAsString().isBlank());
            assertEquals("SET_ACTIVITY", received[1].get("cmd").getAsString());
            JsonObject activity = received[1].getAsJsonObject("args").getAsJsonObject("activity");
            assertEquals("deadline_logo", activity.getAsJsonObject("assets").get("large_image").getAsString());
        } finally {
            Files.deleteIfExists(socket);
        }
    }
}
