package de.zalvilio.spectator.sync.packet;

import de.zalvilio.spectator.main.ServerboundSyncPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

/**
 * Payload telling the server whether the sending player has an inventory or container screen open
 * (true) or has just closed it (false).
 */
public record ServerboundOpenedInventorySyncPacket(boolean opened) implements ServerboundSyncPacket {

    /**
     * Like the other serverbound sync packets, both codec directions route through write and the
     * buffer constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundOpenedInventorySyncPacket> STREAM_CODEC = CustomPacketPayload.codec(
            (p, buf) -> p.write(buf),
            ServerboundOpenedInventorySyncPacket::new
    );

    public static final CustomPacketPayload.Type<ServerboundOpenedInventorySyncPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("deadline", "opened_inventory_sync"));

    /**
     * Decodes from the buffer, reading the single flag write emits.
     */
    public ServerboundOpenedInventorySyncPacket(FriendlyByteBuf buf) {
        this(buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(this.opened);
    }

    @Override
    public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
