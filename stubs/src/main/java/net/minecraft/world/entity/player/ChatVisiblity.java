// Stand-in for Minecraft's ChatVisiblity: only what the mod uses.
package net.minecraft.world.entity.player;

public enum ChatVisiblity {
    FULL,
    SYSTEM,
    HIDDEN
}
