/*
 * Event notice handed to ClientManager.onEventPacket. It carries an event kind, optional subject
 * and actor players, two integers, and a title and message. The codec sends the kind as its enum
 * ordinal and maps null fields to values that can be written. The decoder restores nulls for the
 * player IDs but not for the strings.
 */
package de.zalvilio.net;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record ServerPacketEvent(
        EventType eventType,
        UUID subjectId,
        UUID actorId,
        int seconds,
        int value,
        String title,
        String message
) implements CustomPacketPayload {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("deadline", "event");
    public static final Type<@NotNull ServerPacketEvent> TYPE = new Type<>(ID);

    /**
     * Constants travel by ordinal, so inserting or reordering them changes the meaning of the
     * numbers the other side sends; appending keeps the existing numbers.
     */
    public enum EventType {
        DEADLINE_START,
        DEADLINE_END,
        DEADLINE_STATUS,
        PVP_WINDOW_START,
        PVP_WINDOW_END,
        COOLDOWN_START,
        COOLDOWN_END,
        DAILY_OUT,
        ELIMINATED,
        REWARD,
        INFO,
        PLAYER_KILL,
        PLAYER_ELIMINATED
    }

    /** Sentinel zum „null“-Mappen über den Wire (valid: (0,0)). */
    public static final UUID NIL = new UUID(0L, 0L);

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPacketEvent> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeVarInt(p.eventType().ordinal());
                        // Null IDs are written as NIL, and a null title or message as an empty
                        // string; both strings are capped at 256 characters.
                        buf.writeUUID(p.subjectId() == null ? NIL : p.subjectId());
                        buf.writeUUID(p.actorId() == null ? NIL : p.actorId());
                        buf.writeVarInt(p.seconds());
                        buf.writeVarInt(p.value());
                        buf.writeUtf(p.title() == null ? "" : p.title(), 256);
                        buf.writeUtf(p.message() == null ? "" : p.message(), 256);
                    },
                    buf -> {
                        // Out-of-range ordinals are clamped rather than rejected. For example, -3
                        // becomes DEADLINE_START and 20 becomes PLAYER_ELIMINATED, the last of the
                        // 13 constants.
                        int ord = buf.readVarInt();
                        int max = EventType.values().length - 1;
                        if (ord < 0) ord = 0;
                        if (ord > max) ord = max;
                        EventType type = EventType.values()[ord];

                        UUID subject = buf.readUUID();
                        UUID actor   = buf.readUUID();
                        int seconds  = buf.readVarInt();
                        int value    = buf.readVarInt();
                        String title = buf.readUtf(256);
                        String msg   = buf.readUtf(256);

                        // NIL read back becomes null again, so receivers see null wherever the
                        // sender had none.
                        if (NIL.equals(subject)) subject = null;
                        if (NIL.equals(actor))   actor   = null;

                        return new ServerPacketEvent(type, subject, actor, seconds, value, title, msg);
                    }
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
