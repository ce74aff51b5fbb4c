// Stand-in for Minecraft's InsideBlockEffectApplier: only what the mod uses.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {};
}
