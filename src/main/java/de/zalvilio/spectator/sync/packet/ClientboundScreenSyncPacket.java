package de.zalvilio.spectator.sync.packet;

import de.zalvilio.spectator.main.ClientboundSyncPacket;
import de.zalvilio.spectator.main.SyncPackets;

import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Payload announcing the screen a spectator is about to see mirrored: the watched player's survival
 * inventory (isSurvivalInventory, with up to 41 stacks), or the container that player has open
 * (its menu type, its size and its stacks). The server opens the spectator's window right after it.
 */
public record ClientboundScreenSyncPacket(UUID playerId, boolean isSurvivalInventory, @Nullable MenuType<?> containerType,
                                          int containerSize, NonNullList<ItemStack> items) implements ClientboundSyncPacket {

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundScreenSyncPacket> STREAM_CODEC =
            StreamCodec.ofMember(ClientboundScreenSyncPacket::write, ClientboundScreenSyncPacket::new);

    public static final CustomPacketPayload.Type<ClientboundScreenSyncPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("deadline", "screen_sync"));

    /**
     * Reads the fields in the order write emits them. A menu type is sent by its registry id, after a
     * flag that says whether there is one.
     */
    public ClientboundScreenSyncPacket(RegistryFriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readBoolean(),
                buf.readBoolean() ? BuiltInRegistries.MENU.getValue(buf.readIdentifier()) : null,
                buf.readVarInt(), ClientboundInventorySyncPacket.readItems(buf));
    }

    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(this.playerId);
        buf.writeBoolean(this.isSurvivalInventory);
        buf.writeBoolean(this.containerType != null);
        if (this.containerType != null) buf.writeIdentifier(BuiltInRegistries.MENU.getKey(this.containerType));
        buf.writeVarInt(this.containerSize);
        ClientboundInventorySyncPacket.writeItems(buf, this.items);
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
