/*
 * Carries the client's view of the challenge state from server to client: the active challenge, if
 * any, the required items with progress, the finished challenge ids and the attempt counts per
 * challenge. The hand-written codec lays these out in one fixed order, and decode must read fields
 * in exactly the order encode writes them, or every later field is read from the wrong bytes. A
 * nullable identifier is sent as a boolean flag, followed by the id only when the flag is true.
 * Each list is preceded by its size as a VarInt, and decode pre-sizes its ArrayList from that
 * count.
 */
package de.zalvilio.challenges.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Server → Client: Aktuelle Challenge-Daten.
 */
public record S2CChallengeStatePayload(
        @Nullable Identifier activeId,
        List<ItemEntry> items,
        List<Identifier> completed,
        List<CounterEntry> counters
) implements CustomPacketPayload {

    /**
     * Client-bound channel id registered in ChallengePayloads.init; both sides must agree on it.
     */
    public static final Type<S2CChallengeStatePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("deadline", "challenge_state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CChallengeStatePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public S2CChallengeStatePayload decode(RegistryFriendlyByteBuf buf) {
                    // A false flag means there is no active challenge; a true flag is always
                    // followed by the id.
                    @Nullable Identifier activeId = null;
                    if (buf.readBoolean()) activeId = buf.readIdentifier();

                    // Example: no active challenge and three empty lists encode to four bytes, a
                    // false flag and three zero VarInts.
                    int itemCount = buf.readVarInt();
                    List<ItemEntry> items = new ArrayList<>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        Identifier itemId = buf.readIdentifier();
                        @Nullable Identifier potionId = null;
                        if (buf.readBoolean()) potionId = buf.readIdentifier();
                        @Nullable Identifier enchantmentId = null;
                        if (buf.readBoolean()) enchantmentId = buf.readIdentifier();
                        // The enchanted flag is separate from enchantmentId and is read whether or
                        // not an id was present.
                        boolean enchanted = buf.readBoolean();
                        int collected = buf.readVarInt();
                        int required  = buf.readVarInt();
                        items.add(new ItemEntry(itemId, potionId, enchantmentId, enchanted, collected, required));
                    }

                    int completedCount = buf.readVarInt();
                    List<Identifier> completed = new ArrayList<>(completedCount);
                    for (int i = 0; i < completedCount; i++) {
                        completed.add(buf.readIdentifier());
                    }

                    int counterCount = buf.readVarInt();
                    List<CounterEntry> counters = new ArrayList<>(counterCount);
                    for (int i = 0; i < counterCount; i++) {
                        Identifier challengeId = buf.readIdentifier();
                        int attempts = buf.readVarInt();
                        counters.add(new CounterEntry(challengeId, attempts));
                    }

                    return new S2CChallengeStatePayload(activeId, items, completed, counters);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, S2CChallengeStatePayload value) {
                    // Writes mirror decode: a flag first, then the id only when it is present.
                    if (value.activeId() != null) {
                        buf.writeBoolean(true);
                        buf.writeIdentifier(value.activeId());
                    } else {
                        buf.writeBoolean(false);
                    }

                    // Per item the order is itemId, potion flag and id, enchantment flag and id,
                    // enchanted, collected, required, matching the reads in decode.
                    buf.writeVarInt(value.items().size());
                    for (ItemEntry e : value.items()) {
                        buf.writeIdentifier(e.itemId());
                        if (e.potionId() != null) { buf.writeBoolean(true); buf.writeIdentifier(e.potionId()); }
                        else buf.writeBoolean(false);
                        if (e.enchantmentId() != null) { buf.writeBoolean(true); buf.writeIdentifier(e.enchantmentId()); }
                        else buf.writeBoolean(false);
                        buf.writeBoolean(e.enchanted());
                        buf.writeVarInt(e.collected());
                        buf.writeVarInt(e.required());
                    }

                    // Ids are written as they are, so any duplicates in the list are also read
                    // back.
                    buf.writeVarInt(value.completed().size());
                    for (Identifier id : value.completed()) {
                        buf.writeIdentifier(id);
                    }

                    // Each counter is a challenge id followed by its attempt count as a VarInt.
                    buf.writeVarInt(value.counters().size());
                    for (CounterEntry c : value.counters()) {
                        buf.writeIdentifier(c.challengeId());
                        buf.writeVarInt(c.attempts());
                    }
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Ein erforderliches Item mit optionaler Potion und Verzauberung. */
    public record ItemEntry(
            Identifier itemId,
            @Nullable Identifier potionId,
            @Nullable Identifier enchantmentId,
            boolean enchanted,
            int collected,
            int required
    ) {
        public @Nullable Identifier potionId() { return potionId; }
        public @Nullable Identifier enchantmentId() { return enchantmentId; }
    }

    /** Attempt counter per challenge. */
    public record CounterEntry(Identifier challengeId, int attempts) {}
}
