// Stand-in for Minecraft's PoolAliasBinding: maps a pool id to another; the bindings come from the game.
package net.minecraft.world.level.levelgen.structure.pools.alias;

public interface PoolAliasBinding {
}
