/*
 * Mutable holder of a player's hand, hotbar, rotation, bob, swing and item-use values, with
 * current and previous copies of the rotation, bob and animation values. All fields are public.
 */
package de.zalvilio.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class DeadlineLocalPlayerSnapshot {
    public int selectedSlot;
    /**
     * Nine slots; the array reference is final, but its entries can be replaced.
     */
    public final class_1799[] hotbar = new class_1799[9];
    public class_1799 offhand = class_1799.field_8037;
    public float xRot, yRot, xRotO, yRotO;
    public float xBob, yBob, xBobO, yBobO;
    public float attackAnim, oAttackAnim;
    public boolean invisible;
    @Nullable public class_1268 swingingArm;
    public boolean startedUsingItem;
    @Nullable public class_1268 usingItemHand;
    public boolean handsBusy;
    public class_1799 useItem = class_1799.field_8037;
    public int useItemRemaining;
    public class_1799 rendererMainHandItem = class_1799.field_8037;
    public class_1799 rendererOffHandItem = class_1799.field_8037;
    public float rendererMainHandHeight, rendererOMainHandHeight, rendererOffHandHeight, rendererOOffHandHeight;

    /**
     * Fills each hotbar slot with class_1799.field_8037, the same default as the other class_1799
     * fields, so no slot starts null.
     */
    public DeadlineLocalPlayerSnapshot() {
        for (int i = 0; i < hotbar.length; i++) {
            hotbar[i] = class_1799.field_8037;
        }
    }
}
