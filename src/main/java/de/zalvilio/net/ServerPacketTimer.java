/*
 * Network payload with only one player's remaining ticks and cooldown, keyed by UUID and
 * registered under deadline:timer. The codec writes the UUID, then both values as varlongs. The
 * decoder reads them in the same order, since constructor arguments are evaluated left to right.
 */
package de.zalvilio.net;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record ServerPacketTimer(UUID playerID, long remainingTicks, long remainingCoolDown) implements class_8710 {

    public static final class_2960 ID = class_2960.method_60655("deadline", "timer");
    public static final class_8710.class_9154<@NotNull ServerPacketTimer> TYPE = new class_8710.class_9154<>(ID);

    public static final class_9139<class_9129, ServerPacketTimer> STREAM_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_10797(p.playerID());
                buf.method_10791(p.remainingTicks());
                buf.method_10791(p.remainingCoolDown());
            },
            buf -> new ServerPacketTimer(
                    buf.method_10790(),
                    buf.method_10792(),
                    buf.method_10792()
            )
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
