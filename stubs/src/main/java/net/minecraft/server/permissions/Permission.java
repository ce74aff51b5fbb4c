// Stand-in for Minecraft's Permission: a right a player may hold; only what the mod uses.
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
