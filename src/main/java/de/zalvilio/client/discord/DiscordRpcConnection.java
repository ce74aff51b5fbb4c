/*
 * Maintains a lazily reconnecting IPC link to a local Discord client and sends rich-presence
 * updates over it, with every public entry point synchronized on the instance. Each setActivity
 * call first runs ensureConnected, which tries candidate endpoints (Windows named pipes, or Unix
 * sockets under environment temp directories) in order and handshakes on the first that opens. It
 * then writes one SET_ACTIVITY frame and reads JSON frames until an object reply arrives. Any IO
 * failure or ERROR reply drops the transport, so the next call reconnects and handshakes again. An
 * error whose summary equals the last reported one is not logged again.
 */
package de.zalvilio.client.discord;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.zalvilio.Deadline;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.jspecify.annotations.Nullable;

/**
 * Frames on the wire are an 8-byte little-endian header (opcode int, then payload length int)
 * followed by that many bytes of UTF-8 JSON.
 */
final class DiscordRpcConnection implements AutoCloseable {
    private static final int HANDSHAKE_OPCODE = 0;
    private static final int FRAME_OPCODE = 1;
    private static final int CLOSE_OPCODE = 2;
    private static final int PING_OPCODE = 3;
    private static final int PONG_OPCODE = 4;
    /**
     * Endpoints are numbered 0 to 9, so each base location contributes ten candidates.
     */
    private static final int MAX_IPC_INDEX = 10;

    private final String applicationId;

    /**
     * Null while disconnected; it is set before the handshake, but connected becomes true only
     * after the handshake succeeds.
     */
    private Transport transport;
    private boolean connected;
    /**
     * Summary of the last logged problem, used to suppress identical repeats; reset after each
     * successful connect so a recurring failure is logged once more.
     */
    private String lastReportedError = "";
    /**
     * Makes the info-level connect message appear only on the first successful connection of this
     * instance.
     */
    private boolean connectionLogged;

    DiscordRpcConnection(String applicationId) {
        this.applicationId = Objects.requireNonNull(applicationId, "applicationId");
    }

    public synchronized boolean isConnected() {
        return this.connected && this.transport != null;
    }

    /**
     * Returns true only if a connection exists or can be made and the reply's evt is not ERROR;
     * Gson stores a null activity as JSON null, which is how clearActivity removes the presence.
     */
    public synchronized boolean setActivity(@Nullable JsonObject activity) {
        try {
            if (!ensureConnected()) {
                return false;
            }

            JsonObject payload = new JsonObject();
            payload.addProperty("cmd", "SET_ACTIVITY");
            payload.addProperty("nonce", UUID.randomUUID().toString());

            JsonObject args = new JsonObject();
            // The current JVM's process id, narrowed to int.
            args.addProperty("pid", (int) ProcessHandle.current().pid());
            if (activity == null) {
                args.add("activity", null);
            } else {
                args.add("activity", activity);
            }
            payload.add("args", args);

            writeFrame(FRAME_OPCODE, payload);
            // The first JSON object after the write is taken as the reply; pings and empty frames
            // in between are handled inside readJsonFrame.
            JsonObject response = readJsonFrame();
            if (isError(response)) {
                reportRpcError("SET_ACTIVITY", response);
                // Dropping the link on an RPC error forces a fresh handshake on the next update.
                disconnect();
                return false;
            }
            return true;
        } catch (IOException exception) {
            reportConnectionError("presence update", exception);
            disconnect();
            return false;
        }
    }

    public synchronized boolean clearActivity() {
        return setActivity(null);
    }

    @Override
    public synchronized void close() {
        disconnect();
    }

    /**
     * The first candidate that both opens and handshakes wins; a failure at either step goes
     * through disconnect so a half-open transport is closed before the next candidate. Only the
     * last failure is reported, under the phase "initial connect".
     */
    private boolean ensureConnected() throws IOException {
        if (isConnected()) {
            return true;
        }

        IOException lastFailure = null;
        for (EndpointCandidate candidate : endpointCandidates()) {
            try {
                this.transport = candidate.open();
                performHandshake();
                this.connected = true;
                this.lastReportedError = "";
                if (!this.connectionLogged) {
                    Deadline.LOGGER.info("Connected Deadline Discord presence via {}", candidate.description());
                    this.connectionLogged = true;
                }
                return true;
            } catch (IOException exception) {
                lastFailure = exception;
                disconnect();
            }
        }

        if (lastFailure != null) {
            reportConnectionError("initial connect", lastFailure);
        }
        return false;
    }

    /**
     * Any JSON object reply whose evt is not ERROR counts as a successful handshake.
     */
    private void performHandshake() throws IOException {
        JsonObject payload = new JsonObject();
        payload.addProperty("v", 1);
        payload.addProperty("client_id", this.applicationId);
        writeFrame(HANDSHAKE_OPCODE, payload);

        JsonObject response = readJsonFrame();
        if (isError(response)) {
            throw new IOException("Discord RPC handshake failed: " + compactError(response));
        }
    }

    private void writeFrame(int opcode, JsonObject payload) throws IOException {
        writeFrame(opcode, payload.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Example: opcode 1 with a 20-byte payload gives the header bytes 01 00 00 00 14 00 00 00. An
     * empty payload sends the header alone.
     */
    private void writeFrame(int opcode, byte[] payload) throws IOException {
        byte[] header = ByteBuffer.allocate(8)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(opcode)
                .putInt(payload.length)
                .array();
        this.transport.writeFully(header);
        if (payload.length > 0) {
            this.transport.writeFully(payload);
        }
    }

    // Answers pings and skips empty or non-object frames until a JSON object arrives.
    private JsonObject readJsonFrame() throws IOException {
        while (true) {
            Frame frame = readFrame();
            if (frame.opcode() == PING_OPCODE) {
                // The ping's bytes are echoed unchanged as the pong, then reading continues.
                writeFrame(PONG_OPCODE, frame.payload());
                continue;
            }
            if (frame.opcode() == CLOSE_OPCODE) {
                throw new IOException("Discord RPC closed the connection");
            }
            if (frame.payload().length == 0) {
                continue;
            }

            // JSON arrays or primitives fall through and the loop keeps reading.
            JsonElement parsed = JsonParser.parseString(new String(frame.payload(), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                return parsed.getAsJsonObject();
            }
        }
    }

    /**
     * Reads exactly 8 header bytes, then exactly length payload bytes. Example: header 01 00 00 00
     * 05 00 00 00 yields opcode 1 and a 5-byte payload. The length is a signed int, so values with
     * the top bit set show up negative and are rejected before allocation.
     */
    private Frame readFrame() throws IOException {
        byte[] header = new byte[8];
        this.transport.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int opcode = buffer.getInt();
        int length = buffer.getInt();
        if (length < 0) {
            throw new IOException("Discord RPC frame length was negative");
        }
        byte[] payload = new byte[length];
        if (length > 0) {
            this.transport.readFully(payload);
        }
        return new Frame(opcode, payload);
    }

    /**
     * Safe to call repeatedly; close errors are ignored because the transport is discarded either
     * way.
     */
    private void disconnect() {
        this.connected = false;
        if (this.transport != null) {
            try {
                this.transport.close();
            } catch (IOException ignored) {
            }
            this.transport = null;
        }
    }

    /**
     * The summary is the phase plus the deepest cause's message. The repeat check runs before the
     * FileNotFoundException check, so even the debug line for a missing pipe appears once per
     * distinct summary.
     */
    private void reportConnectionError(String phase, IOException exception) {
        String summary = phase + ": " + rootMessage(exception);
        if (summary.equals(this.lastReportedError)) {
            return;
        }
        this.lastReportedError = summary;

        if (exception instanceof FileNotFoundException) {
            Deadline.LOGGER.debug("Discord RPC unavailable during {}", phase);
            return;
        }
        Deadline.LOGGER.warn("Deadline Discord presence failed during {}", phase, exception);
    }

    private void reportRpcError(String command, JsonObject response) {
        String summary = command + ": " + compactError(response);
        if (summary.equals(this.lastReportedError)) {
            return;
        }
        this.lastReportedError = summary;
        Deadline.LOGGER.warn("Deadline Discord presence RPC error on {}: {}", command, summary);
    }

    /**
     * Prefers data.code and data.message, for example code 4000 and message "bad" give "4000 bad".
     * If data has neither, it falls back to the evt string, then to the whole response JSON.
     */
    private static String compactError(JsonObject response) {
        JsonElement data = response.get("data");
        if (data != null && data.isJsonObject()) {
            JsonObject dataObject = data.getAsJsonObject();
            String message = stringOrEmpty(dataObject.get("message"));
            String code = stringOrEmpty(dataObject.get("code"));
            if (!message.isEmpty() || !code.isEmpty()) {
                return code.isEmpty() ? message : code + " " + message;
            }
        }

        String evt = stringOrEmpty(response.get("evt"));
        return evt.isEmpty() ? response.toString() : evt;
    }

    /**
     * Matches evt case-insensitively; a missing or non-primitive evt is not an error.
     */
    private static boolean isError(JsonObject response) {
        JsonElement evt = response.get("evt");
        return evt != null && evt.isJsonPrimitive() && "ERROR".equalsIgnoreCase(evt.getAsString());
    }

    private static String stringOrEmpty(@Nullable JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Walks the cause chain to its end; a null or blank message is replaced by the class's simple
     * name, for example "EOFException".
     */
    private static String rootMessage(Throwable throwable) {
        Throwable current = throwable;
        while (current.getCause() != null) {
            current = current.getCause();
        }
        String message = current.getMessage();
        return message == null || message.isBlank() ? current.getClass().getSimpleName() : message;
    }

    /**
     * The OS counts as Windows when the lowercased os.name contains "win". Windows yields 20 pipe
     * paths ordered by index, with two path forms per index. Other systems yield ten socket paths
     * per base directory, ordered base by base.
     */
    private static List<EndpointCandidate> endpointCandidates() {
        List<EndpointCandidate> endpoints = new ArrayList<>(MAX_IPC_INDEX * 3);
        String osName = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

        if (osName.contains("win")) {
            for (int index = 0; index < MAX_IPC_INDEX; index++) {
                String docPath = "\\\\?\\pipe\\discord-ipc-" + index;
                String legacyPath = "\\\\.\\pipe\\discord-ipc-" + index;
                // The lambdas defer opening until ensureConnected reaches that candidate.
                endpoints.add(new EndpointCandidate(docPath, () -> new NamedPipeTransport(docPath)));
                endpoints.add(new EndpointCandidate(legacyPath, () -> new NamedPipeTransport(legacyPath)));
            }
            return endpoints;
        }

        for (String base : unixBases()) {
            for (int index = 0; index < MAX_IPC_INDEX; index++) {
                Path path = Path.of(base, "discord-ipc-" + index);
                endpoints.add(new EndpointCandidate(path.toString(), () -> new UnixSocketTransport(path)));
            }
        }
        return endpoints;
    }

    /**
     * Order is XDG_RUNTIME_DIR, TMPDIR, TMP, TEMP, then /tmp. Unset or blank variables and
     * exact-string duplicates are skipped, so a directory named the same way twice is probed once.
     */
    private static List<String> unixBases() {
        List<String> bases = new ArrayList<>(5);
        addEnvBase(bases, "XDG_RUNTIME_DIR");
        addEnvBase(bases, "TMPDIR");
        addEnvBase(bases, "TMP");
        addEnvBase(bases, "TEMP");
        if (!bases.contains("/tmp")) {
            bases.add("/tmp");
        }
        return bases;
    }

    private static void addEnvBase(List<String> bases, String name) {
        String value = System.getenv(name);
        if (value != null && !value.isBlank() && !bases.contains(value)) {
            bases.add(value);
        }
    }

    private record Frame(int opcode, byte[] payload) {
    }

    /**
     * The description is used only in the connect log message.
     */
    private record EndpointCandidate(String description, TransportFactory factory) {
        private Transport open() throws IOException {
            return this.factory.open();
        }
    }

    @FunctionalInterface
    private interface TransportFactory {
        Transport open() throws IOException;
    }

    /**
     * Implementations either transfer the whole array or throw.
     */
    private interface Transport extends AutoCloseable {
        void writeFully(byte[] data) throws IOException;

        void readFully(byte[] data) throws IOException;

        @Override
        void close() throws IOException;
    }

    /**
     * RandomAccessFile in "rw" mode throws FileNotFoundException when the pipe is absent, which
     * reportConnectionError logs at debug level; its readFully throws EOFException if the stream
     * ends early.
     */
    private static final class NamedPipeTransport implements Transport {
        private final RandomAccessFile pipe;

        private NamedPipeTransport(String path) throws IOException {
            this.pipe = new RandomAccessFile(path, "rw");
        }

        @Override
        public void writeFully(byte[] data) throws IOException {
            this.pipe.write(data);
        }

        @Override
        public void readFully(byte[] data) throws IOException {
            this.pipe.readFully(data);
        }

        @Override
        public void close() throws IOException {
            this.pipe.close();
        }
    }

    private static final class UnixSocketTransport implements Transport {
        private final SocketChannel channel;

        private UnixSocketTransport(Path path) throws IOException {
            // A newly opened channel is in blocking mode, so connect completes or throws before
            // the constructor returns.
            this.channel = SocketChannel.open(StandardProtocolFamily.UNIX);
            this.channel.connect(UnixDomainSocketAddress.of(path));
        }

        @Override
        public void writeFully(byte[] data) throws IOException {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // A single write may transfer only part of the buffer, so it repeats until nothing
            // remains.
            while (buffer.hasRemaining()) {
                this.channel.write(buffer);
            }
        }

        @Override
        public void readFully(byte[] data) throws IOException {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            while (buffer.hasRemaining()) {
                int read = this.channel.read(buffer);
                // A read of -1 marks end of stream; without this check the loop would spin forever
                // on a closed socket.
                if (read < 0) {
                    throw new EOFException("Discord RPC closed the socket");
                }
            }
        }

        @Override
        public void close() throws IOException {
            this.channel.close();
        }
    }
}
