// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and the replies it was
// sent (kept so that they can be read back; a player's replies also reach the player).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final String textName;
    private final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, String textName) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.textName = textName;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }

    public String getTextName() {
        return textName;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        reply(message.get());
    }

    public void sendFailure(Component message) {
        reply(message);
    }

    /** The replies this source was sent, oldest first. */
    public List<Component> messages() {
        return messages;
    }

    private void reply(Component message) {
        messages.add(message);
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        }
    }
}
