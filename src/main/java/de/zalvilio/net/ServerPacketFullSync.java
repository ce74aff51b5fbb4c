/*
 * Full state snapshot applied by ClientManager.onFullSync: global settings followed by one Entry
 * per player. The codec writes the global fields in declaration order, then an entry count, then
 * each entry through ENTRY_CODEC. The decoder reads them back in exactly that order, so any field
 * change has to be made on both sides.
 */
package de.zalvilio.net;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

/**
 * Vollständige Momentaufnahme für Clients.
 * - Globaler Block (deadlineActive, hearts, timers, debugHud)
 * - Liste aller Server-Spieler inkl. Flags (remainingTicks, remainingCooldown, online)
 */
public record ServerPacketFullSync(
        boolean deadlineActive,
        int baseHearts,
        int mvpHearts,
        long startTimeTicks,
        long killBonusTicks,
        long coolDownTicks,
        boolean disableDebugHud,
        List<Entry> entries
) implements CustomPacketPayload {

    public static final Identifier ID =
            Identifier.fromNamespaceAndPath("deadline", "full_sync");
    public static final Type<@NotNull ServerPacketFullSync> TYPE =
            new Type<>(ID);

    /**
     * One player's row. Name and team are limited to 64 characters on the wire, and the tick
     * values are sent as variable-length longs.
     */
    public record Entry(
            UUID playerId,
            String name,
            String team,
            int remainingHearts,
            boolean mvp,
            long remainingTicks,
            long remainingCooldown,
            boolean online
    ) {}

    /**
     * This per-entry codec is used only by the list loop below. Its write and read sequences must
     * stay aligned field for field, because nothing in the stream marks where one field ends and
     * the next begins.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Entry> ENTRY_CODEC = StreamCodec.of(
            (buf, e) -> {
                buf.writeUUID(e.playerId());
                buf.writeUtf(e.name(), 64);
                buf.writeUtf(e.team(), 64);
                buf.writeVarInt(e.remainingHearts());
                buf.writeBoolean(e.mvp());
                // A VarLong keeps small tick counts short: a value from 0 to 127 takes one byte
                // instead of eight.
                buf.writeVarLong(e.remainingTicks());
                buf.writeVarLong(e.remainingCooldown());
                buf.writeBoolean(e.online());
            },
            buf -> new Entry(
                    buf.readUUID(),
                    buf.readUtf(64),
                    buf.readUtf(64),
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readVarLong(),
                    buf.readVarLong(),
                    buf.readBoolean()
            )
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPacketFullSync> CODEC =
            StreamCodec.of(
                    (buf, p) -> {

                        buf.writeBoolean(p.deadlineActive());
                        buf.writeVarInt(p.baseHearts());
                        buf.writeVarInt(p.mvpHearts());
                        buf.writeVarLong(p.startTimeTicks());
                        buf.writeVarLong(p.killBonusTicks());
                        buf.writeVarLong(p.coolDownTicks());
                        buf.writeBoolean(p.disableDebugHud());
                        int n = p.entries().size();
                        // The count comes before the entries so that the decoder knows how many
                        // ENTRY_CODEC reads to perform.
                        buf.writeVarInt(n);
                        for (Entry e : p.entries()) ENTRY_CODEC.encode(buf, e);
                    },
                    buf -> {
                        boolean deadlineActive = buf.readBoolean();
                        int baseHearts  = buf.readVarInt();
                        int mvpHearts   = buf.readVarInt();
                        long startTimeTicks  = buf.readVarLong();
                        long killBonusTicks  = buf.readVarLong();
                        long coolDownTicks   = buf.readVarLong();
                        boolean disableDebugHud = buf.readBoolean();
                        int n = buf.readVarInt();
                        // The count is clamped to 0..4096 before allocation. A negative count
                        // yields an empty list, and a count of 10000 reads only 4096 entries and
                        // leaves any further bytes unread.
                        if (n < 0) n = 0; if (n > 4096) n = 4096; // bekanntes Muster gegen Schrott
                        List<Entry> list = new ArrayList<>(n);
                        // Entries keep the sender's order in the resulting list.
                        for (int i = 0; i < n; i++) list.add(ENTRY_CODEC.decode(buf));

                        return new ServerPacketFullSync(
                                deadlineActive, baseHearts, mvpHearts,
                                startTimeTicks, killBonusTicks, coolDownTicks, disableDebugHud, list
                        );
                    }
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
