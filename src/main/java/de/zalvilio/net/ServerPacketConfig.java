/*
 * Network payload with game settings: two heart counts and three tick durations, registered under
 * deadline:config. STREAM_CODEC writes the ints as varints and the longs as varlongs in record
 * order. The decoder reads them back in that same order, relying on Java evaluating constructor
 * arguments left to right.
 */
package de.zalvilio.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record ServerPacketConfig(int baseHearts, int mvpHearts, long startTimeTicks, long killBonusTicks, long coolDownTicks) implements class_8710 {

    public static final class_2960 ID = class_2960.method_60655("deadline", "config");

    public static final class_8710.class_9154<@NotNull ServerPacketConfig> TYPE = new class_8710.class_9154<>(ID);

    public static final class_9139<class_9129, ServerPacketConfig> STREAM_CODEC = class_9139.method_56437((buf, p) -> {
        buf.method_10804(p.baseHearts());
        buf.method_10804(p.mvpHearts());
        buf.method_10791(p.startTimeTicks());
        buf.method_10791(p.killBonusTicks());
        buf.method_10791(p.coolDownTicks());
    }, buf -> new ServerPacketConfig(buf.method_10816(), buf.method_10816(), buf.method_10792(), buf.method_10792(), buf.method_10792()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

}
