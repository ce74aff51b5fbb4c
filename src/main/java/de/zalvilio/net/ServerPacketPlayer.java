/*
 * Network payload with one player's full state: team, MVP flag, hearts, remaining ticks and
 * cooldown, plus three status flags. STREAM_CODEC writes the fields in declaration order, and the
 * decoder reads them back as constructor arguments, which Java evaluates left to right. Reordering
 * only one side therefore shifts every later field.
 */
package de.zalvilio.net;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record ServerPacketPlayer(
        UUID PlayerID,
        String Team,
        boolean Mvp,
        int remainingHearts,
        long remainingTicks,
        long remainingCoolDown,
        boolean pvpEnabled,
        boolean eliminated,
        boolean deadlineActive
) implements class_8710 {
    public static final class_2960 ID = class_2960.method_60655("deadline", "player");

    public static final class_8710.class_9154<@NotNull ServerPacketPlayer> TYPE = new class_8710.class_9154<>(ID);

    public static final class_9139<class_9129, ServerPacketPlayer> STREAM_CODEC = class_9139.method_56437((buf, p) -> {
        buf.method_10797(p.PlayerID());
        // The same 64-character limit appears in the decoder, so both must change together.
        buf.method_10788(p.Team(), 64);
        buf.method_52964(p.Mvp());
        buf.method_10804(p.remainingHearts());
        buf.method_10791(p.remainingTicks());
        buf.method_10791(p.remainingCoolDown());

        // Each flag takes one byte and is read back with readBoolean in the same sequence.
        buf.method_52964(p.pvpEnabled());
        buf.method_52964(p.eliminated());
        buf.method_52964(p.deadlineActive());

    }, buf -> new ServerPacketPlayer(
            buf.method_10790(),
            buf.method_10800(64),
            buf.readBoolean(),
            buf.method_10816(),
            buf.method_10792(),
            buf.method_10792(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.readBoolean()
    ));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
