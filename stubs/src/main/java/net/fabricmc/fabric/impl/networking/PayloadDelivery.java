// Stand-in for the connection between the game's client and server: a payload crosses it encoded
// through the StreamCodec its direction registered, and arrives decoded.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadDelivery {
    /** What the client sent to the server, decoded on arrival. */
    public static final List<CustomPacketPayload> SENT_TO_SERVER = new ArrayList<>();

    private PayloadDelivery() {}

    /** Encodes the payload as its sender would and decodes it as its receiver would. */
    public static <T extends CustomPacketPayload> T transfer(PayloadTypeRegistry<RegistryFriendlyByteBuf> direction, T payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = direction.codec(payload.type().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        codec.encode(buf, payload);
        T received = codec.decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return received;
    }

    /** The game server sends a payload to this client. */
    public static void sendToClient(CustomPacketPayload payload) {
        ClientPlayNetworking.receive(transfer(PayloadTypeRegistry.clientboundPlay(), payload));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        SENT_TO_SERVER.add(transfer(PayloadTypeRegistry.serverboundPlay(), payload));
    }
}
