// Stand-in for Minecraft's NeutralMob: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.world.entity.LivingEntity;

public interface NeutralMob {
}
