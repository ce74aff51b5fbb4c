// Stand-in for Minecraft's Enemy: only what the mod uses.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
