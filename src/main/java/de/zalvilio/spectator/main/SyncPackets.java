package de.zalvilio.spectator.main;

import de.zalvilio.spectator.sync.packet.ClientboundExperienceSyncPacket;
import de.zalvilio.spectator.sync.packet.ClientboundInventorySyncPacket;
import de.zalvilio.spectator.sync.packet.ClientboundScreenSyncPacket;
import de.zalvilio.spectator.sync.packet.ServerboundOpenedInventorySyncPacket;
import de.zalvilio.spectator.sync.packet.ServerboundRequestInventoryOpenPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.NonNullList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The server side of spectator sync. A spectator whose camera is another player "watches" that
 * player: every tick it is sent the player's experience, and while it has the player's inventory or
 * open container mirrored, the stacks of that screen whenever they change. When it stops watching,
 * nothing more is sent.
 */
public final class SyncPackets {

    /**
     * What each watching spectator was last sent, by the spectator's UUID.
     */
    private static final Map<UUID, Watch> WATCHES = new HashMap<>();

    /**
     * The spectator's mirror of one player: the values last sent, the container of the player that
     * is mirrored (null for the survival inventory) and the window the spectator has open for it.
     */
    private static final class Watch {
        final UUID target;
        int level = -1;
        float progress = -1.0F;
        int needed = -1;
        @Nullable AbstractContainerMenu mirroredMenu;
        @Nullable AbstractContainerMenu spectatorMenu;
        boolean openedByTarget;
        List<ItemStack> lastItems = List.of();

        Watch(UUID target) {
            this.target = target;
        }
    }

    private SyncPackets() {}

    /**
     * Registers the payload types of both directions, the receivers of the two serverbound ones and
     * the tick that sends the clientbound ones. It runs in the common initializer, before any
     * connection sends or receives them.
     */
    public static void registerAll() {
        // Client → Server
        PayloadTypeRegistry.serverboundPlay()
                .register(ServerboundRequestInventoryOpenPacket.TYPE, ServerboundRequestInventoryOpenPacket.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay()
                .register(ServerboundOpenedInventorySyncPacket.TYPE, ServerboundOpenedInventorySyncPacket.STREAM_CODEC);

        // Server → Client
        PayloadTypeRegistry.clientboundPlay()
                .register(ClientboundExperienceSyncPacket.TYPE, ClientboundExperienceSyncPacket.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay()
                .register(ClientboundScreenSyncPacket.TYPE, ClientboundScreenSyncPacket.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay()
                .register(ClientboundInventorySyncPacket.TYPE, ClientboundInventorySyncPacket.STREAM_CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ServerboundRequestInventoryOpenPacket.TYPE,
                (payload, context) -> onRequestInventoryOpen(context.player(), payload.playerId()));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenedInventorySyncPacket.TYPE,
                (payload, context) -> onOpenedInventory(context.player(), payload.opened()));
        ServerTickEvents.END_SERVER_TICK.register(SyncPackets::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> WATCHES.remove(handler.player.getUUID()));
    }

    /**
     * Whether the player is a spectator whose camera is the other player with this UUID.
     */
    public static boolean isSpectating(ServerPlayer spectator, UUID playerId) {
        ServerPlayer target = watchedBy(spectator);
        return target != null && target.getUUID().equals(playerId);
    }

    /**
     * The player the spectator's camera follows, or null when it is no spectator or follows nobody
     * but itself.
     */
    private static @Nullable ServerPlayer watchedBy(ServerPlayer spectator) {
        if (!spectator.isSpectator()) return null;
        return spectator.getCamera() instanceof ServerPlayer target && target != spectator ? target : null;
    }

    /**
     * A spectator asks to see the inventory of the player with this UUID. It is refused unless the
     * spectator is watching that very player.
     */
    private static void onRequestInventoryOpen(ServerPlayer spectator, UUID playerId) {
        ServerPlayer target = watchedBy(spectator);
        if (target == null || !target.getUUID().equals(playerId)) return;
        openMirror(spectator, target, watchOf(spectator, target), false);
    }

    /**
     * A player tells the server it opened (true) or closed (false) an inventory screen. Spectators
     * watching it get the inventory mirrored, and lose a mirror that such an opening gave them.
     */
    private static void onOpenedInventory(ServerPlayer player, boolean opened) {
        for (ServerPlayer spectator : player.getServer().getPlayerList().getPlayers()) {
            if (watchedBy(spectator) != player) continue;
            Watch watch = watchOf(spectator, player);
            if (opened) {
                if (watch.spectatorMenu == null) openMirror(spectator, player, watch, true);
            } else if (watch.openedByTarget && watch.mirroredMenu == null) {
                closeMirror(spectator, watch);
            }
        }
    }

    private static Watch watchOf(ServerPlayer spectator, ServerPlayer target) {
        Watch watch = WATCHES.get(spectator.getUUID());
        if (watch == null || !watch.target.equals(target.getUUID())) {
            if (watch != null) closeMirror(spectator, watch);
            watch = new Watch(target.getUUID());
            WATCHES.put(spectator.getUUID(), watch);
        }
        return watch;
    }

    /**
     * Once a server tick: each watching spectator is sent what changed of the player it watches; a
     * spectator that stopped watching is forgotten and its mirror closed.
     */
    private static void tick(MinecraftServer server) {
        for (ServerPlayer spectator : server.getPlayerList().getPlayers()) {
            ServerPlayer target = watchedBy(spectator);
            if (target == null) {
                Watch old = WATCHES.remove(spectator.getUUID());
                if (old != null) closeMirror(spectator, old);
                continue;
            }
            Watch watch = watchOf(spectator, target);
            syncExperience(spectator, target, watch);
            syncScreen(spectator, target, watch);
        }
        WATCHES.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
    }

    private static void syncExperience(ServerPlayer spectator, ServerPlayer target, Watch watch) {
        int needed = target.getXpNeededForNextLevel();
        if (watch.level == target.experienceLevel && watch.progress == target.experienceProgress && watch.needed == needed) return;
        watch.level = target.experienceLevel;
        watch.progress = target.experienceProgress;
        watch.needed = needed;
        send(spectator, new ClientboundExperienceSyncPacket(target.getUUID(), target.experienceProgress, target.experienceLevel, needed));
    }

    /**
     * A container the player opens is mirrored to the spectator at once; when the player closes it,
     * so is the mirror. While a mirror is open, its stacks are sent when they change.
     */
    private static void syncScreen(ServerPlayer spectator, ServerPlayer target, Watch watch) {
        // The spectator closed its window (or it was replaced): the mirror is no longer shown.
        if (watch.spectatorMenu != null && spectator.containerMenu != watch.spectatorMenu) watch.spectatorMenu = null;

        AbstractContainerMenu open = target.containerMenu;
        boolean container = open != null && open != target.inventoryMenu;
        if (container && open != watch.mirroredMenu) {
            openMirror(spectator, target, watch, true);
            return;
        }
        if (!container && watch.mirroredMenu != null) {
            closeMirror(spectator, watch);
            return;
        }
        if (watch.spectatorMenu == null) return;

        NonNullList<ItemStack> items = itemsOf(target, watch.mirroredMenu);
        if (sameItems(items, watch.lastItems)) return;
        watch.lastItems = copyOf(items);
        send(spectator, new ClientboundInventorySyncPacket(target.getUUID(), items));
    }

    /**
     * Announces the screen to mirror, then opens a window for the spectator; its client shows the
     * mirror in place of that window's screen. The survival inventory (41 stacks) takes a window of
     * five rows.
     */
    private static void openMirror(ServerPlayer spectator, ServerPlayer target, Watch watch, boolean openedByTarget) {
        AbstractContainerMenu open = target.containerMenu;
        AbstractContainerMenu container = open != null && open != target.inventoryMenu ? open : null;
        MenuType<?> type = container != null ? container.getType() : null;
        NonNullList<ItemStack> items = itemsOf(target, container);
        send(spectator, new ClientboundScreenSyncPacket(target.getUUID(), container == null, type,
                container != null ? items.size() : 0, items));

        MenuType<?> window = type != null ? type : MenuType.GENERIC_9x5;
        watch.mirroredMenu = container;
        watch.lastItems = copyOf(items);
        watch.openedByTarget = openedByTarget;
        spectator.openMenu(new SimpleMenuProvider((id, inventory, player) -> window.create(id, inventory), target.getName()));
        watch.spectatorMenu = spectator.containerMenu != spectator.inventoryMenu ? spectator.containerMenu : null;
    }

    private static void closeMirror(ServerPlayer spectator, Watch watch) {
        if (watch.spectatorMenu != null && spectator.containerMenu == watch.spectatorMenu) spectator.closeContainer();
        watch.spectatorMenu = null;
        watch.mirroredMenu = null;
        watch.openedByTarget = false;
    }

    /**
     * The stacks of the mirrored screen: every place of the player's inventory, or the container
     * slots of its open menu (those not backed by the player's own inventory).
     */
    private static NonNullList<ItemStack> itemsOf(ServerPlayer target, @Nullable AbstractContainerMenu container) {
        NonNullList<ItemStack> items = NonNullList.create();
        if (container == null) {
            Inventory inventory = target.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) items.add(inventory.getItem(i));
        } else {
            for (Slot slot : container.slots) {
                if (!(slot.container instanceof Inventory)) items.add(slot.getItem());
            }
        }
        return items;
    }

    private static List<ItemStack> copyOf(List<ItemStack> items) {
        return items.stream().map(ItemStack::copy).toList();
    }

    private static boolean sameItems(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!ItemStack.matches(a.get(i), b.get(i))) return false;
        }
        return true;
    }

    private static void send(ServerPlayer spectator, ClientboundSyncPacket packet) {
        if (packet.canSend(spectator)) ServerPlayNetworking.send(spectator, packet);
    }
}
