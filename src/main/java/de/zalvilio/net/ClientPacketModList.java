/*
 * Payload carrying a list of mod names under the deadline:send_mod_list type. The codec writes a
 * count and then each name of up to 32767 characters, reading them back in the same order.
 */
package de.zalvilio.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClientPacketModList(List<String> mods) implements CustomPacketPayload {
    public static final Type<ClientPacketModList> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("deadline", "send_mod_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientPacketModList> CODEC =
        StreamCodec.of(
            (buf, pkt) -> {
                buf.writeVarInt(pkt.mods.size());
                for (String s : pkt.mods) buf.writeUtf(s, 32767);
            },
            buf -> {
                int n = buf.readVarInt();
                // Preallocation is capped by the bytes left in the buffer, so a huge claimed count
                // cannot reserve a huge list; each string needs at least one byte for its length
                // anyway.
                List<String> list = new ArrayList<>(Math.max(0, Math.min(n, buf.readableBytes())));
                for (int i = 0; i < n; i++) list.add(buf.readUtf(32767));
                return new ClientPacketModList(list);
            }
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
