/*
 * A serverbound sync payload that carries a single player UUID under a fixed identifier; the codec
 * encodes through write and decodes through the buffer constructor, so both must handle the same
 * fields in the same order.
 */
package de.zalvilio.spectator.sync.packet;

import de.zalvilio.spectator.main.ServerboundSyncPacket;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record ServerboundRequestInventoryOpenPacket(UUID playerId) implements ServerboundSyncPacket {

    /**
     * Pairs write with the buffer constructor; adding a field means changing both, or decoding
     * will read the wrong bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundRequestInventoryOpenPacket> STREAM_CODEC = CustomPacketPayload.codec(
            (p, buf) -> p.write(buf),
            ServerboundRequestInventoryOpenPacket::new
    );

    public static final CustomPacketPayload.Type<ServerboundRequestInventoryOpenPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.parse("spectatorplus:request_inventory_open"));

    /**
     * Reads exactly one UUID, mirroring write.
     */
    public ServerboundRequestInventoryOpenPacket(FriendlyByteBuf buf) {
        this(buf.readUUID());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(this.playerId);
    }

    @Override
    public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
