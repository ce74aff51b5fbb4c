/*
 * Tells the server which challenge the player picked in the menu, carrying only that challenge's
 * identifier.
 */
package de.zalvilio.challenges.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client → Server: Der Spieler hat im Menü eine Challenge ausgewählt.
 */
public record C2SSelectChallengePayload(Identifier challengeId) implements CustomPacketPayload {

    /**
     * Server-bound channel id registered with STREAM_CODEC in ChallengePayloads.init; client and
     * server must use the same id.
     */
    public static final Type<C2SSelectChallengePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("deadline", "select_challenge"));

    /**
     * The wire form is just the identifier, so encode writes one field and decode reads that one
     * field back.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SSelectChallengePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public C2SSelectChallengePayload decode(RegistryFriendlyByteBuf buf) {
                    return new C2SSelectChallengePayload(buf.readIdentifier());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, C2SSelectChallengePayload value) {
                    buf.writeIdentifier(value.challengeId());
                }
            };

    /**
     * Returns the shared TYPE so the networking layer can pair this payload with its registered
     * codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
