/*
 * Checks the network payload codecs by encoding a value into a buffer and decoding it back.
 * roundTrip also fails when bytes are left unread, so encoder and decoder must agree on every
 * field and its width. Besides plain round trips, hand-written or altered bytes check how decoders
 * treat null ids, an event type past the known ones, negative list counts and too long texts.
 */
package de.zalvilio.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalvilio.challenges.network.C2SSelectChallengePayload;
import de.zalvilio.challenges.network.S2CChallengeStatePayload;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    private static final UUID A = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    private static final UUID B = UUID.fromString("00000000-0000-0000-0000-00000000000b");

    /**
     * The buffer is unpooled and grows as bytes are written; RegistryAccess.EMPTY holds no
     * data-driven registries.
     */
    private static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
    }

    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = buffer();
        codec.encode(buf, value);
        T decoded = codec.decode(buf);
        assertFalse(buf.isReadable(), "the decoder read every byte the encoder wrote");
        return decoded;
    }

    @Test
    void syncPayloadsKeepEveryField() {
        // Edge values check that sign and width survive: a negative header long, an empty team
        // name and a timer of Long.MAX_VALUE.
        var full = new ServerPacketFullSync(true, 10, 2, 72000L, 1200L, -5L, true, List.of(
                new ServerPacketFullSync.Entry(A, "Alice", "red", 7, true, 36000L, 600L, true),
                new ServerPacketFullSync.Entry(B, "Bob", "", 0, false, Long.MAX_VALUE, 0L, false)));
        assertEquals(full, roundTrip(ServerPacketFullSync.CODEC, full));

        var timers = new ServerPacketTimerSync(List.of(new ServerPacketTimerSync.Entry(A, 100L, -1L, 20L)));
        assertEquals(timers, roundTrip(ServerPacketTimerSync.CODEC, timers));

        var team = new ServerPacketTeamSync("red", List.of(new ServerPacketTeamSync.Member(A, 12, 19)));
        assertEquals(team, roundTrip(ServerPacketTeamSync.CODEC, team));

        var roster = new ServerPacketRoster(List.of(new ServerPacketRoster.Entry(B, "Bob", "blue", 3, true, false, 5L, true)));
        assertEquals(roster, roundTrip(ServerPacketRoster.CODEC, roster));

        var event = new ServerPacketEvent(ServerPacketEvent.EventType.PLAYER_KILL, A, B, 5, 3, "Kill", "Alice|killed Bob");
        assertEquals(event, roundTrip(ServerPacketEvent.CODEC, event));

        var curing = new ServerPacketCuring(B, true);
        assertEquals(curing, roundTrip(ServerPacketCuring.CURING_CODEC, curing));

        var mods = new ClientPacketModList(List.of("deadline@1.0.0", "fabricloader@0.17.0"));
        assertEquals(mods, roundTrip(ClientPacketModList.CODEC, mods));

        // The mod list request has no fields, and its codec decodes even an empty buffer to the
        // same instance that the round trip gives.
        assertSame(roundTrip(ServerPacketModList.CODEC, new ServerPacketModList()), ServerPacketModList.CODEC.decode(buffer()));

        // ItemStack has no value equality, so the totem payload is checked field by field instead
        // of with assertEquals.
        var totem = roundTrip(VoidTotemEffectPacket.CODEC, new VoidTotemEffectPacket(new ItemStack(Items.TOTEM_OF_UNDYING), 42));
        assertTrue(totem.itemStack().is(Items.TOTEM_OF_UNDYING));
        assertEquals(42, totem.entityId());

        var select = new C2SSelectChallengePayload(Identifier.fromNamespaceAndPath("deadline", "deadline_all_items"));
        assertEquals(select, roundTrip(C2SSelectChallengePayload.STREAM_CODEC, select));

        // The null first field and the null inside the entry show that optional values travel, and
        // the empty last list checks a count of zero.
        var state = new S2CChallengeStatePayload(null,
                List.of(new S2CChallengeStatePayload.ItemEntry(Identifier.withDefaultNamespace("potion"),
                        Identifier.withDefaultNamespace("swiftness"), null, false, 1, 1)),
                List.of(Identifier.fromNamespaceAndPath("deadline", "done")), List.of());
        assertEquals(state, roundTrip(S2CChallengeStatePayload.STREAM_CODEC, state));
    }

    @Test
    void eventNullIdsTravelAsNilAndComeBackNullAndUnknownTypesAreClamped() {
        // Null ids and texts can be encoded; the ids come back null and the texts come back as
        // empty strings.
        var event = roundTrip(ServerPacketEvent.CODEC,
                new ServerPacketEvent(ServerPacketEvent.EventType.INFO, null, null, 0, 0, null, null));
        assertNull(event.subjectId());
        assertNull(event.actorId());
        assertEquals("", event.title());
        assertEquals("", event.message());

        RegistryFriendlyByteBuf tooLarge = buffer();
        ServerPacketEvent.CODEC.encode(tooLarge, new ServerPacketEvent(ServerPacketEvent.EventType.INFO, A, B, 1, 1, "t", "m"));
        // The event type is the first byte written; 99 is beyond every type, and decoding must
        // give PLAYER_ELIMINATED instead of throwing.
        tooLarge.setByte(0, 99);
        assertEquals(ServerPacketEvent.EventType.PLAYER_ELIMINATED, ServerPacketEvent.CODEC.decode(tooLarge).eventType());
    }

    @Test
    void listCountsAreClampedAndOverlongTextsRefused() {
        RegistryFriendlyByteBuf negative = buffer();
        // A timer sync begins with its entry count, and a count of -3 decodes to an empty list
        // rather than an error.
        negative.writeVarInt(-3);
        assertTrue(ServerPacketTimerSync.CODEC.decode(negative).entries().isEmpty());

        RegistryFriendlyByteBuf team = buffer();
        // A team sync begins with a name of at most 64 characters, then the member count, here -1.
        team.writeUtf("red", 64);
        team.writeVarInt(-1);
        assertTrue(ServerPacketTeamSync.CODEC.decode(team).members().isEmpty());

        // A name of 65 characters is too long, so encoding throws rather than writing it.
        var longName = new ServerPacketFullSync.Entry(A, "x".repeat(65), "", 0, false, 0L, 0L, false);
        assertThrows(RuntimeException.class, () -> ServerPacketFullSync.CODEC.encode(buffer(),
                new ServerPacketFullSync(false, 0, 0, 0L, 0L, 0L, false, List.of(longName))));
    }
}
