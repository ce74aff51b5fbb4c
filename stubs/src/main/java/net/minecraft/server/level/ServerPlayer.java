// Stand-in for Minecraft's ServerPlayer: a player on the server, with its profile, its connection,
// its game mode (using blocks) and the system messages it was sent (kept so that they can be read back).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final GameProfile gameProfile;
    private final List<Component> systemMessages = new ArrayList<>();
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        this.server = server;
        this.gameProfile = gameProfile;
        setLevel(level);
        setUUID(gameProfile.id());
    }

    private net.minecraft.world.entity.Entity camera;
    private int containerCounter;

    /** The entity this player's view follows: itself, or the one it spectates. */
    public net.minecraft.world.entity.Entity getCamera() {
        return camera == null ? this : camera;
    }

    public void setCamera(net.minecraft.world.entity.Entity entity) {
        this.camera = entity;
    }

    /** Opens the provider's menu as this player's window; the player's client shows its screen. */
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        containerMenu = menu;
        net.fabricmc.fabric.impl.networking.PayloadDelivery.openScreen(this, menu.getType(), menu.containerId, provider.getDisplayName());
        return java.util.OptionalInt.of(menu.containerId);
    }

    /** Closes the open window; the inventory's is open again. */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    private Vec3 lastKnownClientMovement = Vec3.ZERO;

    /** The step of the client's last move. */
    public Vec3 getKnownMovement() {
        return lastKnownClientMovement;
    }

    public void setKnownMovement(Vec3 movement) {
        this.lastKnownClientMovement = movement;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public String getScoreboardName() {
        return gameProfile.name();
    }

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    public List<Component> systemMessages() {
        return systemMessages;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, level(), new Vec3(getX(), getY(), getZ()), this, gameProfile.name());
    }
}
