/*
 * Payload with no data under the type deadline:request_mod_list, so its type alone identifies it.
 * The unit codec writes no bytes and decodes to the single instance created here.
 */
package de.zalvilio.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ServerPacketModList() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ServerPacketModList> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("deadline", "request_mod_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPacketModList> CODEC =
            StreamCodec.unit(new ServerPacketModList());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
