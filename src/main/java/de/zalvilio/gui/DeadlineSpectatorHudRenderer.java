/*
 * Draws a nine-slot hotbar and an optional offhand slot from ClientSpectatorManager data instead
 * of the local inventory. renderHotbar returns early unless a local player exists and the manager
 * allows the remote HUD. It draws the background sprites first, then draws each item on top
 * through renderSlot, which briefly squashes a stack whose pop counter is above the frame's
 * partial tick.
 */
package de.zalvilio.gui;

import de.zalvilio.main.ClientSpectatorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class DeadlineSpectatorHudRenderer {

    private DeadlineSpectatorHudRenderer() {
    }

    private static final class_2960 HOTBAR_SPRITE = class_2960.method_60656("hud/hotbar");
    private static final class_2960 HOTBAR_SELECTION_SPRITE = class_2960.method_60656("hud/hotbar_selection");
    private static final class_2960 HOTBAR_OFFHAND_LEFT_SPRITE = class_2960.method_60656("hud/hotbar_offhand_left");
    private static final class_2960 HOTBAR_OFFHAND_RIGHT_SPRITE = class_2960.method_60656("hud/hotbar_offhand_right");

    public static void renderHotbar(class_310 mc, class_332 g, class_9779 dt) {
        if (mc.field_1724 == null) return;
        if (!ClientSpectatorManager.shouldRenderRemoteHud(mc)) return;

        int centerX = g.method_51421() / 2;
        // centerX - 91 is the left edge of the 182-wide bar. The 24-wide selection frame starts
        // one pixel further left and steps 20 per slot, so slot 3 lands at centerX - 32.
        int hotbarY = g.method_51443() - 22;
        int selectedSlot = ClientSpectatorManager.selectedSlot();
        class_1799 offhand = ClientSpectatorManager.offhand();
        // The offhand side is read from the local player object, so the null check above must run
        // first.
        class_1306 offhandSide = mc.field_1724.method_6068().method_5928();

        // Hotbar Background
        g.method_52706(class_10799.field_56883, HOTBAR_SPRITE, centerX - 91, hotbarY, 182, 22);

        // Selection
        g.method_52706(class_10799.field_56883, HOTBAR_SELECTION_SPRITE, (centerX - 91 - 1) + selectedSlot * 20, hotbarY - 1, 24, 23);

        // Offhand Slot Background
        if (!offhand.method_7960()) {
            if (offhandSide == class_1306.field_6182) {
                g.method_52706(class_10799.field_56883, HOTBAR_OFFHAND_LEFT_SPRITE, centerX - 91 - 29, hotbarY - 1, 29, 24);
            } else {
                g.method_52706(class_10799.field_56883, HOTBAR_OFFHAND_RIGHT_SPRITE, centerX + 91, hotbarY - 1, 29, 24);
            }
        }

        // Items
        int seed = 1;
        for (int slot = 0; slot < 9; slot++) {
            // Items start 3 px inside the bar and sit 20 px apart: slot 0 is at centerX - 88 and
            // slot 8 at centerX + 72.
            int slotX = centerX - 90 + slot * 20 + 2;
            int slotY = g.method_51443() - 16 - 3;
            // seed is post-incremented, so the hotbar slots get 1 to 9 and the offhand item gets
            // 10.
            renderSlot(mc, g, slotX, slotY, dt, ClientSpectatorManager.hotbarItem(slot), seed++);
        }

        if (!offhand.method_7960()) {
            int slotY = g.method_51443() - 16 - 3;
            if (offhandSide == class_1306.field_6182) {
                renderSlot(mc, g, centerX - 91 - 26, slotY, dt, offhand, seed);
            } else {
                renderSlot(mc, g, centerX + 91 + 10, slotY, dt, offhand, seed);
            }
        }
    }

    private static void renderSlot(class_310 mc, class_332 g, int x, int y, class_9779 dt, class_1799 stack, int seed) {
        if (stack.method_7960()) {
            return;
        }
        // Pickup "pop" animation, scaled around the item's bottom center
        float pop = stack.method_7965() - dt.method_60637(false);
        if (pop > 0.0F) {
            // For example, pop 2.5 gives scale 1.5, so the width shrinks to about 0.67 and the
            // height grows to 1.25 around (x+8, y+12).
            float scale = 1.0F + pop / 5.0F;
            g.method_51448().pushMatrix();
            g.method_51448().translate(x + 8, y + 12);
            g.method_51448().scale(1.0F / scale, (scale + 1.0F) / 2.0F);
            g.method_51448().translate(-(x + 8), -(y + 12));
        }

        g.method_51423(mc.field_1724, stack, x, y, seed);

        // This uses the same condition as the push, so each pushMatrix is matched by exactly one
        // popMatrix.
        if (pop > 0.0F) {
            g.method_51448().popMatrix();
        }

        // This call runs after the pop, so the animation does not distort it.
        g.method_51431(mc.field_1772, stack, x, y);
    }
}
