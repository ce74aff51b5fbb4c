package de.zalvilio.net;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * Sent from the server to the client to provide a detailed sync of a single spectated player's state.
 * This packet is used by spectators to see the inventory, armor, and status of the player they are watching.
 */
public record ServerPacketSpectatorSync(
        boolean active,
        UUID targetId,
        String targetName,
        int selectedSlot,
        List<class_1799> hotbar,
        List<class_1799> mainInventory,
        List<class_1799> armor,
        class_1799 offhand,

        int foodLevel,
        float saturationLevel,
        int airSupply,
        int maxAirSupply,
        float health,
        float absorption,
        int armorValue,
        int experienceLevel,
        float experienceProgress
) implements class_8710 {

    public static final class_2960 ID = class_2960.method_60655("deadline", "spectator_sync");
    public static final class_8710.class_9154<@NotNull ServerPacketSpectatorSync> TYPE = new class_8710.class_9154<>(ID);


    // --- BYTE EFFICIENT CODEC ---
    public static final class_9139<class_9129, ServerPacketSpectatorSync> CODEC = class_9139.method_56437(
            (buf, pkt) -> {
                buf.method_52964(pkt.active());
                buf.method_10797(pkt.targetId());
                buf.method_10788(pkt.targetName(), 64);
                buf.method_10804(pkt.selectedSlot());

                // Caps must match the ones in readItemList. Longer lists are cut: a 36-slot list
                // passed here sends only its first 9 stacks.
                writeItemList(buf, pkt.hotbar(), 9);
                writeItemList(buf, pkt.mainInventory(), 27);
                writeItemList(buf, pkt.armor(), 4);

                // The optional stack codec accepts empty stacks, which clear() relies on.
                class_1799.field_49268.encode(buf, pkt.offhand());

                buf.method_10804(pkt.foodLevel());
                // Floats are fixed 4 bytes; ints are VarInts.
                buf.method_52941(pkt.saturationLevel());
                buf.method_10804(pkt.airSupply());
                buf.method_10804(pkt.maxAirSupply());

                buf.method_52941(pkt.health());
                buf.method_52941(pkt.absorption());
                buf.method_10804(pkt.armorValue());

                buf.method_10804(pkt.experienceLevel());
                buf.method_52941(pkt.experienceProgress());
            },
            buf -> new ServerPacketSpectatorSync(
                    buf.readBoolean(),
                    buf.method_10790(),
                    buf.method_10800(64),
                    buf.method_10816(),

                    readItemList(buf, 9),
                    readItemList(buf, 27),
                    readItemList(buf, 4),

                    class_1799.field_49268.decode(buf), // Use vanilla's optional item stack codec for the offhand.

                    buf.method_10816(),
                    buf.readFloat(),
                    buf.method_10816(),
                    buf.method_10816(),

                    buf.readFloat(),
                    buf.readFloat(),
                    buf.method_10816(),

                    buf.method_10816(),
                    buf.readFloat()
            )
    );


    // --- HELPER METHODS FOR EFFICIENT LIST SERIALIZATION ---

    /**
     * Writes at most expectedMaxSize ItemStacks, prefixed by the number written.
     */
    private static void writeItemList(class_9129 buf, List<class_1799> list, int expectedMaxSize) {
        // Truncating keeps the written count within the reader's cap. Otherwise the reader would
        // stop early and misread the leftover stacks as the next fields.
        int size = Math.min(list.size(), expectedMaxSize);
        buf.method_10804(size); // Write how many items are actually in the list.
        for (int i = 0; i < size; i++) {
            class_1799.field_49268.encode(buf, list.get(i));
        }
    }

    /**
     * Reads a list of ItemStacks.
     */
    private static List<class_1799> readItemList(class_9129 buf, int expectedMaxSize) {
        // A count above the cap leaves stacks unread, which then shift every later field. The
        // writer's truncation prevents that for this codec.
        int size = buf.method_10816();
        if (size < 0) size = 0;
        if (size > expectedMaxSize) size = expectedMaxSize; // Safety cap

        List<class_1799> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            result.add(class_1799.field_49268.decode(buf));
        }
        return result;
    }


    // --- UTILITY FACTORIES ---

    /**
     * Creates a packet that tells the client to stop spectating and clear its data.
     */
    public static ServerPacketSpectatorSync clear() {
        // Inactive packet with an all-zero id, empty name and lists, an empty offhand and zeroed
        // stats.
        return new ServerPacketSpectatorSync(
                false, new UUID(0L, 0L), "", 0,
                List.of(), List.of(), List.of(), class_1799.field_8037,
                0, 0.0f, 0, 0, 0.0f, 0.0f, 0, 0, 0.0f
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
