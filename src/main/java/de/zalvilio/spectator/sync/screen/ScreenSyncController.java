package de.zalvilio.spectator.sync.screen;

import de.zalvilio.mixin.client.spectator.screen.PlayerInventoryMenuAccessor;
import de.zalvilio.spectator.gui.screens.DummyContainer;
import de.zalvilio.spectator.gui.screens.SyncedInventoryMenu;
import de.zalvilio.spectator.gui.screens.SyncedInventoryScreen;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.ClientSyncData;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Opens, shows and closes the spectator's mirror of the watched player's screen. The server
 * announces the screen (ClientSyncController sets isPendingOpen), then opens a window; the window's
 * screen is replaced by the mirror built here (MenuScreensMixin).
 */
@Environment(EnvType.CLIENT)
public final class ScreenSyncController {
    /** A screen was announced and the window for it has not opened yet. */
    public static boolean isPendingOpen;
    /** The server's id of the spectator's window that shows the mirror. */
    public static int syncedWindowId;
    /** The mirror screen last opened. */
    public static @Nullable Screen syncedScreen;
    /** The watched player's inventory, filled from the synced stacks. */
    public static @Nullable Inventory syncedInventory;
    /** The container behind a mirrored container screen. */
    private static @Nullable DummyContainer syncedContainer;

    /** The generic chest types by their row count, which a mirrored container is shown as. */
    private static final List<MenuType<ChestMenu>> CHEST_TYPES = List.of(MenuType.GENERIC_9x1, MenuType.GENERIC_9x2,
            MenuType.GENERIC_9x3, MenuType.GENERIC_9x4, MenuType.GENERIC_9x5, MenuType.GENERIC_9x6);

    private ScreenSyncController() {}

    /**
     * Builds {@link #syncedInventory} for the spectated player, holding the synced stacks when the
     * mirrored screen is its survival inventory.
     *
     * @return false when there is no synced screen with stacks to build it from
     */
    public static boolean createInventory(Player spectated) {
        ClientSyncData data = ClientSyncController.syncData;
        if (data == null || data.screen == null || data.screen.inventoryItems == null) {
            syncedInventory = null;
            return false;
        }
        Inventory inventory = new Inventory(spectated);
        if (data.screen.isSurvivalInventory) {
            List<ItemStack> items = data.screen.inventoryItems;
            for (int i = 0; i < items.size() && i < 41; i++) inventory.setItem(i, items.get(i));
        }
        syncedInventory = inventory;
        return true;
    }

    /**
     * Opens the synced survival inventory. The screen takes its menu from the player's
     * inventoryMenu, so a {@link SyncedInventoryMenu} over the synced inventory stands there while
     * the screen is built; the player's own menu is put back right after.
     */
    public static void openPlayerInventory(Minecraft mc) {
        Inventory inventory = syncedInventory;
        if (inventory == null) return;
        Player owner = inventory.player;
        PlayerInventoryMenuAccessor accessor = (PlayerInventoryMenuAccessor) owner;
        InventoryMenu own = owner.inventoryMenu;
        SyncedInventoryScreen screen;
        accessor.deadline$setInventoryMenu(new SyncedInventoryMenu(inventory, owner));
        try {
            screen = new SyncedInventoryScreen(owner);
        } finally {
            accessor.deadline$setInventoryMenu(own);
        }
        handleNewSyncedScreen(mc, screen);
    }

    /**
     * Opens the mirror of a container of the given size as a chest screen with as many rows as it
     * needs (at most six), over a container filled with the synced stacks.
     */
    public static void openContainerScreen(Minecraft mc, MenuType<?> type, int size) {
        int rows = Mth.clamp((size + 8) / 9, 1, 6);
        DummyContainer container = new DummyContainer(rows * 9);
        syncedContainer = container;
        fill(container, ClientSyncController.syncData != null && ClientSyncController.syncData.screen != null
                ? ClientSyncController.syncData.screen.inventoryItems : null);
        Inventory inventory = syncedInventory != null ? syncedInventory : mc.player.getInventory();
        ChestMenu menu = new ChestMenu(CHEST_TYPES.get(rows - 1), syncedWindowId, inventory, container, rows);
        handleNewSyncedScreen(mc, new ContainerScreen(menu, inventory, Component.translatable("container.chest")));
    }

    /**
     * Shows a mirror screen and records it as the synced one; the pending open is done.
     */
    public static <M extends AbstractContainerMenu, S extends Screen & MenuAccess<M>> void handleNewSyncedScreen(Minecraft mc, S screen) {
        if (mc.player != null) mc.player.containerMenu = screen.getMenu();
        mc.setScreenAndShow(screen);
        syncedScreen = screen;
        isPendingOpen = false;
    }

    /**
     * New stacks for the mirrored screen. The inventory mirror reads them itself every tick; a
     * container mirror gets them here.
     */
    public static void updateItems(@Nullable List<ItemStack> items) {
        if (syncedContainer != null) fill(syncedContainer, items);
    }

    /**
     * Drops the mirror; a mirror still shown is closed.
     */
    public static void clear(Minecraft mc) {
        isPendingOpen = false;
        Screen screen = syncedScreen;
        syncedScreen = null;
        syncedInventory = null;
        syncedContainer = null;
        if (screen != null && mc.gui.screen() == screen) screen.onClose();
    }

    private static void fill(DummyContainer container, @Nullable List<ItemStack> items) {
        if (items == null) return;
        for (int i = 0; i < container.getContainerSize(); i++) {
            container.setItem(i, i < items.size() ? items.get(i) : ItemStack.EMPTY);
        }
    }
}
