// Stand-in for Minecraft's TrialChambersStructurePools: the start pool key and alias bindings the mod names.
package net.minecraft.data.worldgen;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;

public final class TrialChambersStructurePools {
    public static final ResourceKey<StructureTemplatePool> START =
            ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.withDefaultNamespace("trial_chambers/start"));
    /** The game's bindings come with its data; the stand-in has none. */
    public static final List<PoolAliasBinding> ALIAS_BINDINGS = List.of();

    private TrialChambersStructurePools() {
    }
}
