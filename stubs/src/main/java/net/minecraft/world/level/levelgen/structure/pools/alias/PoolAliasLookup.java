// Stand-in for Minecraft's PoolAliasLookup: resolves pool aliases; the stand-in knows none, so every pool is itself.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

@FunctionalInterface
public interface PoolAliasLookup {
    PoolAliasLookup EMPTY = key -> key;

    ResourceKey<StructureTemplatePool> lookup(ResourceKey<StructureTemplatePool> key);

    static PoolAliasLookup create(List<PoolAliasBinding> bindings, BlockPos pos, long seed) {
        return EMPTY;
    }
}
