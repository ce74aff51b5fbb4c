/*
 * Carries one row per player from server to client as the custom payload deadline:roster. Each row
 * holds the player's UUID, name, team, remaining hearts, three flags and a remaining tick count.
 * CODEC writes a VarInt row count and then each row through ENTRY_CODEC. Decoding reads the same
 * sequence back into a new list.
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

public record ServerPacketRoster(List<Entry> entries) implements CustomPacketPayload {

    public record Entry(
        UUID playerId,
        String name,
        String team,
        int remainingHearts,
        boolean eliminated,
        boolean mvp,
        long remainingTicks,
        boolean online
    ) {}

    public static final Identifier ID = Identifier.fromNamespaceAndPath("deadline", "roster");
    public static final CustomPacketPayload.Type<@NotNull ServerPacketRoster> TYPE = new net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<>(ID);

    private static final StreamCodec<RegistryFriendlyByteBuf, Entry> ENTRY_CODEC =
        StreamCodec.of(
            (buf, e) -> {
                // The order of these writes is the wire format, and the reader below takes the
                // fields in exactly this order. Adding or moving a field needs the same change in
                // both lambdas. Name and team are capped at 64 characters, matching the 64 passed
                // to readUtf.
                buf.writeUUID(e.playerId());
                buf.writeUtf(e.name(), 64);
                buf.writeUtf(e.team(), 64);
                buf.writeVarInt(e.remainingHearts());
                buf.writeBoolean(e.eliminated());
                buf.writeBoolean(e.mvp());
                buf.writeVarLong(e.remainingTicks());
                buf.writeBoolean(e.online());
            },
            buf -> new Entry(
                buf.readUUID(),
                buf.readUtf(64),
                buf.readUtf(64),
                buf.readVarInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readVarLong(),
                buf.readBoolean()
            )
        );

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPacketRoster> CODEC =
        StreamCodec.of(
            (buf, pkt) -> {
                // The count goes first so the decoder knows how many ENTRY_CODEC rows follow.
                buf.writeVarInt(pkt.entries.size());
                for (var e : pkt.entries) ENTRY_CODEC.encode(buf, e);
            },
            buf -> {
                // The count is clamped to 0..4096 before the list is allocated, so a negative or
                // huge count cannot size the ArrayList. For example, a count of 10000 decodes at
                // most 4096 rows.
                int n = buf.readVarInt();
                if (n < 0) n = 0;
                if (n > 4096) n = 4096;
                var list = new ArrayList<Entry>(n);
                for (int i = 0; i < n; i++) list.add(ENTRY_CODEC.decode(buf));
                return new ServerPacketRoster(list);
            }
        );

    @Override public net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
