// Stand-in for Minecraft's FrogVariant: only what the mod uses.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.resources.Identifier;

public record FrogVariant(Identifier texture) {
}
