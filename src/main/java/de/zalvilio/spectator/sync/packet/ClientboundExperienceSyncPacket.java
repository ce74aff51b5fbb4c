package de.zalvilio.spectator.sync.packet;

import de.zalvilio.spectator.main.ClientboundSyncPacket;
import de.zalvilio.spectator.main.SyncPackets;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Payload carrying a player's experience to the spectators watching that player: the level, the
 * points needed for the next one and the progress towards it (0 to 1).
 */
public record ClientboundExperienceSyncPacket(UUID playerId, float progress, int level, int neededForNextLevel)
        implements ClientboundSyncPacket {

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundExperienceSyncPacket> STREAM_CODEC =
            StreamCodec.ofMember(ClientboundExperienceSyncPacket::write, ClientboundExperienceSyncPacket::new);

    public static final CustomPacketPayload.Type<ClientboundExperienceSyncPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("deadline", "experience_sync"));

    /**
     * Reads the fields in the order write emits them.
     */
    public ClientboundExperienceSyncPacket(RegistryFriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readFloat(), buf.readVarInt(), buf.readVarInt());
    }

    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(this.playerId);
        buf.writeFloat(this.progress);
        buf.writeVarInt(this.level);
        buf.writeVarInt(this.neededForNextLevel);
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
