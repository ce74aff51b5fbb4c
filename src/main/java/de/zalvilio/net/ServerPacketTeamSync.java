/*
 * Sends one team's name with armor and health values for each member, as the payload
 * deadline:team_sync. Encoding writes the team string (at most 64 characters), a VarInt member
 * count and then each member. Each member is written as a UUID followed by two VarInts. Decoding
 * reads that sequence back into a new record.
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

public record ServerPacketTeamSync(
    String team,
    List<Member> members
) implements CustomPacketPayload {

    /**
     * One member row. Armor and health travel as VarInts, so values from 0 to 127 take one byte
     * each.
     */
    public record Member(UUID playerId, int armor, int health) {}

    public static final Identifier ID = Identifier.fromNamespaceAndPath("deadline", "team_sync");
    public static final CustomPacketPayload.Type<@NotNull ServerPacketTeamSync> TYPE = new net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<>(ID);

    private static final StreamCodec<RegistryFriendlyByteBuf, Member> MEMBER_CODEC =
        StreamCodec.of(
            (buf, m) -> {
                buf.writeUUID(m.playerId());
                buf.writeVarInt(m.armor());
                buf.writeVarInt(m.health());
            },
            buf -> new Member(buf.readUUID(), buf.readVarInt(), buf.readVarInt())
        );

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPacketTeamSync> CODEC =
        StreamCodec.of(
            (buf, pkt) -> {
                buf.writeUtf(pkt.team(), 64);
                // The size is written before the elements so the reader knows how many
                // MEMBER_CODEC entries follow. The team string must be read before it, mirroring
                // this order.
                int n = pkt.members().size();
                buf.writeVarInt(n);
                for (var m : pkt.members()) MEMBER_CODEC.encode(buf, m);
            },
            buf -> {
                String team = buf.readUtf(64);
                int n = buf.readVarInt();
                // Clamping to 0..4096 bounds the allocation when the count is negative or
                // oversized. For example, -1 gives an empty member list.
                if (n < 0) n = 0;
                if (n > 4096) n = 4096;
                var list = new ArrayList<Member>(n);
                for (int i = 0; i < n; i++) list.add(MEMBER_CODEC.decode(buf));
                return new ServerPacketTeamSync(team, list);
            }
        );

    @Override public net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
