/*
 * Payload saying whether the entity with the given UUID is curing; ClientNetwork hands it to
 * CuringManager. It travels as the UUID followed by one boolean, and is read back in the same
 * order.
 */
package de.zalvilio.net;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record ServerPacketCuring(UUID EntityID, boolean IsCuring)
        implements CustomPacketPayload {

    public static final Identifier ID =
            Identifier.fromNamespaceAndPath("deadline", "piglin_cure");

    public static final Type<@NotNull ServerPacketCuring> TYPE =
            new Type<>(ID);

    /**
     * This codec is named CURING_CODEC rather than CODEC, so registration code has to use this
     * name.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPacketCuring> CURING_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeUUID(p.EntityID());
                        buf.writeBoolean(p.IsCuring());
                    },
                    buf -> new ServerPacketCuring(
                            buf.readUUID(),
                            buf.readBoolean()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
