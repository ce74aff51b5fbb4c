/*
 * Keeps a client-side mirror of the spectated player's inventory and status, and decides from it
 * whether and how to draw that player's HUD and hands. onSync either fills the static state from a
 * ServerPacketSpectatorSync or clears it through flush. The query methods combine that state with
 * the class_310 passed in, so they track its camera entity and options. tickRenderState advances
 * the hand heights, the shown items and the bob values at most once per world time value. Callers
 * should sync before ticking and read the render getters after a tick. All state is static and
 * shared by every caller.
 */
package de.zalvilio.main;

import de.zalvilio.net.ServerPacketSpectatorSync;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10442;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_9331;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members, and the private constructor prevents instances, so the whole client
 * shares one spectator state.
 */
@Environment(EnvType.CLIENT)
public final class ClientSpectatorManager {
    private ClientSpectatorManager() {
    }

    /**
     * Alone it is not enough to count as active: isActive also requires targetId to be non-null.
     */
    private static boolean active = false;
    @Nullable private static UUID targetId = null;
    private static String targetName = "";
    /**
     * Kept within 0..8 by clampSelectedSlot, so mainHand always indexes inside the nine-entry
     * hotbar.
     */
    private static int selectedSlot = 0;

    /**
     * The lists start at and are restored to sizes 9, 27 and 4, and copyAndPad rebuilds them at
     * those sizes on every sync, so indexed reads stay in range.
     */
    private static List<class_1799> hotbar = emptyList(9);
    private static List<class_1799> mainInventory = emptyList(27);
    private static List<class_1799> armor = emptyList(4);
    private static class_1799 offhand = class_1799.field_8037;
    private static class_1799 renderMainHandItem = class_1799.field_8037;
    private static class_1799 renderOffHandItem = class_1799.field_8037;

    /**
     * Heights stay between 0 and 1. The o-prefixed fields hold the value from before the latest
     * tickRenderState step.
     */
    private static float mainHandHeight = 1.0F;
    private static float oMainHandHeight = 1.0F;
    private static float offHandHeight = 1.0F;
    private static float oOffHandHeight = 1.0F;
    /**
     * Long.MIN_VALUE makes the first tickRenderState call after startup or flush proceed, whatever
     * time value the world reports.
     */
    private static long lastRenderStateTick = Long.MIN_VALUE;

    private static float renderXBob = 0.0F;
    private static float renderXBobO = 0.0F;
    private static float renderYBob = 0.0F;
    private static float renderYBobO = 0.0F;
    /**
     * Records which target the smoothed bob values belong to, so a switch of target snaps the
     * values instead of blending from the old player's rotation.
     */
    @Nullable private static UUID bobTargetId = null;
    private static boolean bobInitialized = false;

    /**
     * These defaults apply until the first active sync, and flush restores them.
     */
    private static int syncedFoodLevel = 20;
    private static float syncedSaturationLevel = 5.0F;
    private static int syncedAirSupply = 300;
    private static int syncedMaxAirSupply = 300;
    private static float syncedHealth = 20.0F;
    private static float syncedAbsorption = 0.0F;
    private static int syncedArmor = 0;
    private static int syncedExperienceLevel = 0;
    private static float syncedExperienceProgress = 0.0F;

    /**
     * Returns every field to its declared starting value, including the render and bob state, so
     * nothing from a previous target survives.
     */
    public static void flush() {
        active = false;
        targetId = null;
        targetName = "";
        selectedSlot = 0;
        hotbar = emptyList(9);
        mainInventory = emptyList(27);
        armor = emptyList(4);
        offhand = class_1799.field_8037;
        renderMainHandItem = class_1799.field_8037;
        renderOffHandItem = class_1799.field_8037;
        mainHandHeight = 1.0F;
        oMainHandHeight = 1.0F;
        offHandHeight = 1.0F;
        oOffHandHeight = 1.0F;
        lastRenderStateTick = Long.MIN_VALUE;
        renderXBob = 0.0F;
        renderXBobO = 0.0F;
        renderYBob = 0.0F;
        renderYBobO = 0.0F;
        bobTargetId = null;
        bobInitialized = false;
        syncedFoodLevel = 20;
        syncedSaturationLevel = 5.0F;
        syncedAirSupply = 300;
        syncedMaxAirSupply = 300;
        syncedHealth = 20.0F;
        syncedAbsorption = 0.0F;
        syncedArmor = 0;
        syncedExperienceLevel = 0;
        syncedExperienceProgress = 0.0F;
    }

    /**
     * A null or inactive packet clears everything. Otherwise each synced field is overwritten,
     * while the render items and heights are left to tickRenderState. For example, a five-entry
     * hotbar becomes nine entries padded with field_8037, and a slot of 12 becomes 8.
     */
    public static void onSync(ServerPacketSpectatorSync pkt) {
        if (pkt == null || !pkt.active()) {
            flush();
            return;
        }

        active = true;
        targetId = pkt.targetId();
        targetName = pkt.targetName();
        selectedSlot = clampSelectedSlot(pkt.selectedSlot());
        hotbar = copyAndPad(pkt.hotbar(), 9);
        mainInventory = copyAndPad(pkt.mainInventory(), 27);
        armor = copyAndPad(pkt.armor(), 4);
        offhand = pkt.offhand() == null ? class_1799.field_8037 : pkt.offhand().method_7972();
        syncedFoodLevel = pkt.foodLevel();
        syncedSaturationLevel = pkt.saturationLevel();
        syncedAirSupply = pkt.airSupply();
        syncedMaxAirSupply = pkt.maxAirSupply();
        syncedHealth = pkt.health();
        syncedAbsorption = pkt.absorption();
        syncedArmor = pkt.armorValue();
        syncedExperienceLevel = pkt.experienceLevel();
        syncedExperienceProgress = pkt.experienceProgress();
    }

    /**
     * A packet marked active but carrying a null target id still reads as inactive here.
     */
    public static boolean isActive() {
        return active && targetId != null;
    }

    @Nullable
    public static UUID targetId() {
        return targetId;
    }

    public static String targetName() {
        return targetName;
    }

    public static int selectedSlot() {
        return selectedSlot;
    }

    public static class_1799 mainHand() {
        return hotbarItem(selectedSlot);
    }

    /**
     * An out-of-range slot yields the field_8037 placeholder instead of throwing.
     */
    public static class_1799 hotbarItem(int slot) {
        if (slot < 0 || slot >= hotbar.size()) {
            return class_1799.field_8037;
        }
        return hotbar.get(slot);
    }

    public static List<class_1799> hotbar() {
        return hotbar;
    }

    public static List<class_1799> mainInventory() {
        return mainInventory;
    }

    public static List<class_1799> armor() {
        return armor;
    }

    public static class_1799 offhand() {
        return offhand;
    }

    /**
     * Armor is indexed 0 to 3 in the order head, chest, legs, feet, and each accessor goes through
     * the bounds check in armorItem.
     */
    public static class_1799 armorHead() {
        return armorItem(0);
    }

    public static class_1799 armorChest() {
        return armorItem(1);
    }

    public static class_1799 armorLegs() {
        return armorItem(2);
    }

    public static class_1799 armorFeet() {
        return armorItem(3);
    }

    public static class_1799 armorItem(int index) {
        if (index < 0 || index >= armor.size()) {
            return class_1799.field_8037;
        }
        return armor.get(index);
    }

    /**
     * True only when mc, field_1705 and field_1724 are all non-null, field_1724.method_7325()
     * holds, and field_1705.method_1739().method_1980() holds. Any null part short-circuits to
     * false.
     */
    public static boolean isSpectatorMenuOpen(class_310 mc) {
        return mc != null
                && mc.field_1705 != null
                && mc.field_1724 != null
                && mc.field_1724.method_7325()
                && mc.field_1705.method_1739().method_1980();
    }

    /**
     * True when the local player passes method_7325 and the camera entity is a class_1657 other
     * than the local field_1724. A non-player camera yields false.
     */
    public static boolean isSpectatingRemotePlayer(class_310 mc) {
        if (mc == null || mc.field_1724 == null) {
            return false;
        }
        if (!mc.field_1724.method_7325()) {
            return false;
        }
        class_1297 cameraEntity = mc.method_1560();
        if (cameraEntity instanceof class_1657 target) {
            return target != mc.field_1724;
        }
        return false;
    }

    /**
     * Compares the camera entity's method_5667 with the synced targetId, so synced data is used
     * only while the camera follows the player the packet describes.
     */
    public static boolean matchesCurrentCamera(class_310 mc) {
        if (mc == null || mc.field_1724 == null) {
            return false;
        }
        if (!isActive()) {
            return false;
        }
        class_1297 cameraEntity = mc.method_1560();
        if (cameraEntity instanceof class_1657 target) {
            return targetId != null && target.method_5667().equals(targetId);
        }
        return false;
    }

    /**
     * Requires active state, a camera on the synced target that is a remote player, and no open
     * spectator menu. If any of these fails, the caller gets false.
     */
    public static boolean shouldRenderRemoteHud(class_310 mc) {
        return isActive()
                && matchesCurrentCamera(mc)
                && isSpectatingRemotePlayer(mc)
                && !isSpectatorMenuOpen(mc);
    }

    /**
     * Adds option checks beyond shouldRenderRemoteHud: method_31044().method_31034() must hold and
     * field_1842 must be false. The camera entity must also be a class_742, not merely a
     * class_1657.
     */
    public static boolean shouldRenderSpectatorHands(class_310 mc) {
        if (mc == null || mc.field_1724 == null || mc.field_1761 == null || mc.field_1690 == null) {
            return false;
        }
        if (!isActive()) {
            return false;
        }
        if (!mc.field_1724.method_7325()) {
            return false;
        }
        if (!mc.field_1690.method_31044().method_31034()) {
            return false;
        }
        if (mc.field_1690.field_1842) {
            return false;
        }
        if (isSpectatorMenuOpen(mc)) {
            return false;
        }
        if (!matchesCurrentCamera(mc)) {
            return false;
        }
        if (!isSpectatingRemotePlayer(mc)) {
            return false;
        }
        class_1297 cameraEntity = mc.method_1560();
        return cameraEntity instanceof class_742 && cameraEntity != mc.field_1724;
    }

    /**
     * Returns the camera entity as a class_742 under the same conditions as shouldRenderRemoteHud.
     * It returns null whenever any check fails or the camera is the local player.
     */
    @Nullable
    public static class_742 spectatedTarget(class_310 mc) {
        if (mc == null || mc.field_1724 == null) {
            return null;
        }
        if (!isActive()) {
            return null;
        }
        if (!matchesCurrentCamera(mc)) {
            return null;
        }
        if (!isSpectatingRemotePlayer(mc)) {
            return null;
        }
        if (isSpectatorMenuOpen(mc)) {
            return null;
        }

        class_1297 cameraEntity = mc.method_1560();
        if (cameraEntity instanceof class_742 target) {
            if (target == mc.field_1724) {
                return null;
            }
            return target;
        }
        return null;
    }

    /**
     * Clamps into 0..8, so -3 becomes 0 and 11 becomes 8.
     */
    private static int clampSelectedSlot(int slot) {
        if (slot < 0) return 0;
        if (slot > 8) return 8;
        return slot;
    }

    private static List<class_1799> emptyList(int size) {
        List<class_1799> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(class_1799.field_8037);
        }
        return list;
    }

    /**
     * Always returns exactly expectedSize entries. For example, a source of 30 keeps its first 27,
     * while a null source or a short list is filled with field_8037. Null entries become
     * field_8037, and the rest are stored through method_7972.
     */
    private static List<class_1799> copyAndPad(List<class_1799> source, int expectedSize) {
        List<class_1799> list = new ArrayList<>(expectedSize);
        if (source != null) {
            int copyCount = Math.min(source.size(), expectedSize);
            for (int i = 0; i < copyCount; i++) {
                class_1799 stack = source.get(i);
                list.add(stack == null ? class_1799.field_8037 : stack.method_7972());
            }
        }
        while (list.size() < expectedSize) {
            list.add(class_1799.field_8037);
        }
        return list;
    }

    /**
     * Decides whether the visible item may be swapped at once, skipping the lower-and-raise
     * animation. It does so when method_75222 accepts the pair under the class_9331::method_75506
     * filter, or when mc's method_65386 resolver exists and method_65912 rejects targetStack. A
     * null mc skips the resolver check.
     */
    private static boolean shouldInstantlyReplaceVisibleItem(class_310 mc, class_1799 currentVisible, class_1799 targetStack) {
        if (class_1799.method_75222(currentVisible, targetStack, class_9331::method_75506)) {
            return true;
        }
        if (mc == null) {
            return false;
        }
        class_10442 resolver = mc.method_65386();
        return resolver != null && !resolver.method_65912(targetStack);
    }

    public static void tickRenderState(class_310 mc) {
        if (mc == null || mc.field_1687 == null) {
            return;
        }

        // Advance at most once per game tick
        long gameTime = mc.field_1687.method_75260();
        if (lastRenderStateTick == gameTime) {
            return;
        }
        lastRenderStateTick = gameTime;

        // The previous heights are saved before any early return, so the reset paths also leave a
        // consistent before/after pair.
        oMainHandHeight = mainHandHeight;
        oOffHandHeight = offHandHeight;

        // When hands should not be drawn, the shown items are cleared and the heights are parked
        // at 1.0, so the next valid tick starts from a fully raised hand.
        if (!shouldRenderSpectatorHands(mc)) {
            renderMainHandItem = class_1799.field_8037;
            renderOffHandItem = class_1799.field_8037;
            mainHandHeight = 1.0F;
            offHandHeight = 1.0F;
            return;
        }

        // A null target is handled the same way as a failed render check.
        class_742 target = spectatedTarget(mc);
        if (target == null) {
            renderMainHandItem = class_1799.field_8037;
            renderOffHandItem = class_1799.field_8037;
            mainHandHeight = 1.0F;
            offHandHeight = 1.0F;
            return;
        }

        // A local player carries its own bob values; remote players are smoothed toward their rotation
        if (target instanceof class_746 localTarget) {
            renderXBobO = localTarget.field_3914;
            renderXBob = localTarget.field_3916;
            renderYBobO = localTarget.field_3931;
            renderYBob = localTarget.field_3932;
        } else if (bobInitialized && bobTargetId != null && bobTargetId.equals(target.method_5667())) {
            renderXBobO = renderXBob;
            renderYBobO = renderYBob;
            renderXBob += (target.method_36455() - renderXBob) * 0.5F;
            renderYBob += (target.method_36454() - renderYBob) * 0.5F;
        } else {
            renderXBob = target.method_36455();
            renderXBobO = renderXBob;
            renderYBob = target.method_36454();
            renderYBobO = renderYBob;
            bobTargetId = target.method_5667();
            bobInitialized = true;
        }

        class_1799 desiredMain = mainHand();
        class_1799 desiredOff = offhand();

        // An empty shown item, or one allowed to change instantly, takes the desired item
        // immediately.
        if (renderMainHandItem.method_7960() || shouldInstantlyReplaceVisibleItem(mc, renderMainHandItem, desiredMain)) {
            renderMainHandItem = desiredMain.method_7972();
        }
        if (renderOffHandItem.method_7960() || shouldInstantlyReplaceVisibleItem(mc, renderOffHandItem, desiredOff)) {
            renderOffHandItem = desiredOff.method_7972();
        }

        // Lower the hands while busy, otherwise ease toward the target height
        boolean handsBusy = target.method_6115() || target.method_6123() || target.method_31550();
        // Busy hands drop 0.4 per tick, clamped at 0. From 1.0 they go 0.6, 0.2, then 0.0, so the
        // swap below triggers on the third tick.
        if (handsBusy) {
            mainHandHeight = class_3532.method_15363(mainHandHeight - 0.4F, 0.0F, 1.0F);
            offHandHeight = class_3532.method_15363(offHandHeight - 0.4F, 0.0F, 1.0F);
        } else {
            // The main hand aims for the cube of swapScale when method_31577 holds, and for 0
            // otherwise. Steps are capped at ±0.4: with swapScale 0.5 the target is 0.125, and
            // from 1.0 the height goes 0.6, 0.2, then 0.125.
            float swapScale = target.method_75194(1.0F);
            float desiredMainHeight = class_1799.method_31577(renderMainHandItem, desiredMain) ? swapScale * swapScale * swapScale : 0.0F;
            float desiredOffHeight = class_1799.method_31577(renderOffHandItem, desiredOff) ? 1.0F : 0.0F;
            mainHandHeight += class_3532.method_15363(desiredMainHeight - mainHandHeight, -0.4F, 0.4F);
            offHandHeight += class_3532.method_15363(desiredOffHeight - offHandHeight, -0.4F, 0.4F);
        }

        // Swap the shown item once the hand is lowered out of view
        if (mainHandHeight < 0.1F) {
            renderMainHandItem = desiredMain.method_7972();
        }
        if (offHandHeight < 0.1F) {
            renderOffHandItem = desiredOff.method_7972();
        }
    }

    /**
     * These getters return values from the latest tickRenderState and do not update anything
     * themselves.
     */
    public static class_1799 renderMainHandItem() {
        return renderMainHandItem;
    }

    public static class_1799 renderOffHandItem() {
        return renderOffHandItem;
    }

    public static float mainHandHeight() {
        return mainHandHeight;
    }

    public static float oMainHandHeight() {
        return oMainHandHeight;
    }

    public static float offHandHeight() {
        return offHandHeight;
    }

    public static float oOffHandHeight() {
        return oOffHandHeight;
    }

    public static float renderXBob() {
        return renderXBob;
    }

    public static float renderXBobO() {
        return renderXBobO;
    }

    public static float renderYBob() {
        return renderYBob;
    }

    public static float renderYBobO() {
        return renderYBobO;
    }

    /**
     * The synced status values are returned exactly as the last active packet supplied them, with
     * no range checks, or as the defaults after flush.
     */
    public static int syncedFoodLevel() {
        return syncedFoodLevel;
    }

    public static float syncedSaturationLevel() {
        return syncedSaturationLevel;
    }

    public static int syncedAirSupply() {
        return syncedAirSupply;
    }

    public static int syncedMaxAirSupply() {
        return syncedMaxAirSupply;
    }

    public static float syncedHealth() {
        return syncedHealth;
    }

    public static float syncedAbsorption() {
        return syncedAbsorption;
    }

    public static int syncedArmor() {
        return syncedArmor;
    }

    public static int syncedExperienceLevel() {
        return syncedExperienceLevel;
    }

    public static float syncedExperienceProgress() {
        return syncedExperienceProgress;
    }
}
