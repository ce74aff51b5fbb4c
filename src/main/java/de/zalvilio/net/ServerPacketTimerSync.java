/*
 * Sends per-player timer values to the client under deadline:timer_sync. For each player it
 * carries a remaining tick count, a cooldown and a totem cooldown. The payload is a VarInt entry
 * count followed by the entries, each a UUID and three VarLongs in a fixed order.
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

public record ServerPacketTimerSync(
    List<Entry> entries
) implements CustomPacketPayload {

    /**
     * The component order matches ENTRY_CODEC's write and read order, so the record and the codec
     * have to change together.
     */
    public record Entry(
        UUID playerId,
        long remainingTicks,
        long remainingCooldown,
        long remainingTotemCoolDown
    ) {}

    public static final Identifier ID = Identifier.fromNamespaceAndPath("deadline", "timer_sync");
    public static final CustomPacketPayload.Type<@NotNull ServerPacketTimerSync> TYPE = new net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<>(ID);

    private static final StreamCodec<RegistryFriendlyByteBuf, Entry> ENTRY_CODEC =
        StreamCodec.of(
            (buf, e) -> {
                // The UUID goes first, then the three durations. The reader takes them in the same
                // order, so swapping two of the long writes would swap those values on the client
                // without any error.
                buf.writeUUID(e.playerId());
                buf.writeVarLong(e.remainingTicks());
                buf.writeVarLong(e.remainingCooldown());
                buf.writeVarLong(e.remainingTotemCoolDown());
            },
            buf -> new Entry(
                buf.readUUID(),
                buf.readVarLong(),
                buf.readVarLong(),
                buf.readVarLong()
            )
        );

    // Länge + Entries
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPacketTimerSync> CODEC =
        StreamCodec.of(
            (buf, pkt) -> {
                int n = pkt.entries().size();
                buf.writeVarInt(n);
                for (var e : pkt.entries()) ENTRY_CODEC.encode(buf, e);
            },
            buf -> {
                // The count is clamped to 0..4096 before allocating, so a negative count yields an
                // empty list and an oversized count reads at most 4096 entries.
                int n = buf.readVarInt();
                if (n < 0) n = 0;
                if (n > 4096) n = 4096;
                var list = new ArrayList<Entry>(n);
                for (int i = 0; i < n; i++) list.add(ENTRY_CODEC.decode(buf));
                return new ServerPacketTimerSync(list);
            }
        );

    @Override
    public net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
