/*
 * Network payload describing a whole team: its name and a list of Member records. Each record
 * carries a player's identity, armour, hearts, timers and flags. MEMBER_CODEC serialises one
 * member field by field. TEAM_CODEC writes the team name, then the member count as a varint, then
 * each member through MEMBER_CODEC, and decodes in the same sequence.
 */
package de.zalvilio.net;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record ServerPacketTeam(
        String Team,
        List<Member> Members
) implements class_8710 {
    public static final class_2960 ID = class_2960.method_60655("deadline", "team");

    public static final class_8710.class_9154<@NotNull ServerPacketTeam> TYPE = new class_8710.class_9154<>(ID);

    public record Member(
            UUID playerID,
            String playerName,
            int playerArmor,
            int playerHearts,
            int remainingHearts,
            long remainingTicks,
            long remainingCoolDown,
            boolean eliminated,
            boolean mvp
    ) {}

    /**
     * The stream carries no labels, so the order here must exactly match the decoder below: UUID,
     * name, three varints, two varlongs, two booleans.
     */
    public static final class_9139<class_9129, Member> MEMBER_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_10797(p.playerID());
                buf.method_10788(p.playerName(), 64);
                buf.method_10804(p.playerArmor());
                buf.method_10804(p.playerHearts());
                buf.method_10804(p.remainingHearts());
                buf.method_10791(p.remainingTicks());
                buf.method_10791(p.remainingCoolDown());
                buf.method_52964(p.eliminated());
                buf.method_52964(p.mvp());
            },
            buf -> new Member(
                    buf.method_10790(),
                    buf.method_10800(64),
                    buf.method_10816(),
                    buf.method_10816(),
                    buf.method_10816(),
                    buf.method_10792(),
                    buf.method_10792(),
                    buf.readBoolean(),
                    buf.readBoolean()
            )
    );

    // Gesamtes Team als Payload
    public static final class_9139<class_9129, ServerPacketTeam> TEAM_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_10788(p.Team(), 64);
                var members = p.Members();
                // The count comes before the members so the decoder knows how many to read.
                // Example: three members give varint 3 followed by three member encodings back to
                // back.
                buf.method_10804(members.size());
                for (Member m : members) MEMBER_CODEC.encode(buf, m);
            },
            (buf) -> {
                String team = buf.method_10800(64);
                int size = buf.method_10816();
                // A count below 0 or above 1024 becomes 1024. The list's initial capacity
                // therefore never exceeds 1024, and the loop then reads exactly 1024 members.
                if (size < 0 || size > 1024) size = 1024; // Sicherheit

                List<Member> members = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    members.add(MEMBER_CODEC.decode(buf));
                }
                return new ServerPacketTeam(team, members);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

}
