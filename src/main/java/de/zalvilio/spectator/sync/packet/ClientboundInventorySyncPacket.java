package de.zalvilio.spectator.sync.packet;

import de.zalvilio.spectator.main.ClientboundSyncPacket;
import de.zalvilio.spectator.main.SyncPackets;

import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Payload carrying the stacks of the screen a spectator has mirrored, sent whenever they change
 * while the mirror is open.
 */
public record ClientboundInventorySyncPacket(UUID playerId, NonNullList<ItemStack> items) implements ClientboundSyncPacket {

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundInventorySyncPacket> STREAM_CODEC =
            StreamCodec.ofMember(ClientboundInventorySyncPacket::write, ClientboundInventorySyncPacket::new);

    public static final CustomPacketPayload.Type<ClientboundInventorySyncPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("deadline", "inventory_sync"));

    public ClientboundInventorySyncPacket(RegistryFriendlyByteBuf buf) {
        this(buf.readUUID(), readItems(buf));
    }

    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(this.playerId);
        writeItems(buf, this.items);
    }

    /**
     * The count, then every stack in order; empty stacks keep their places.
     */
    static void writeItems(RegistryFriendlyByteBuf buf, NonNullList<ItemStack> items) {
        buf.writeVarInt(items.size());
        for (ItemStack stack : items) ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
    }

    static NonNullList<ItemStack> readItems(RegistryFriendlyByteBuf buf) {
        NonNullList<ItemStack> items = NonNullList.withSize(buf.readVarInt(), ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        return items;
    }

    /**
     * Only a spectator whose camera is the player this packet is about receives it.
     */
    @Override
    public boolean canSend(ServerPlayer player) {
        return SyncPackets.isSpectating(player, this.playerId);
    }

    @Override
    public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
