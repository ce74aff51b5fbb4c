package de.zalvilio.spectator.sync;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * What the client knows of the player its spectator camera watches, as the server synced it.
 */
@Environment(EnvType.CLIENT)
public class ClientSyncData {
    /** The watched player. */
    public @Nullable UUID playerId;

    /** -1 until the server has sent the player's experience. */
    public int experienceLevel = -1;
    public int experienceNeededForNextLevel;
    public float experienceProgress;

    /** The screen being mirrored, or null when there is none. */
    public @Nullable ScreenData screen;

    public ClientSyncData(@Nullable UUID playerId) {
        this.playerId = playerId;
    }

    /**
     * A mirrored screen: the watched player's survival inventory, or the container it has open.
     */
    public static class ScreenData {
        public boolean isSurvivalInventory;
        /** The container's menu type; null for the survival inventory. */
        public @Nullable MenuType<?> containerType;
        public int containerSize;
        /** The screen's stacks: up to 41 inventory places, or the container's slots. */
        public @Nullable NonNullList<ItemStack> inventoryItems;

        public ScreenData(boolean isSurvivalInventory, @Nullable MenuType<?> containerType, int containerSize,
                          @Nullable NonNullList<ItemStack> inventoryItems) {
            this.isSurvivalInventory = isSurvivalInventory;
            this.containerType = containerType;
            this.containerSize = containerSize;
            this.inventoryItems = inventoryItems;
        }
    }
}
