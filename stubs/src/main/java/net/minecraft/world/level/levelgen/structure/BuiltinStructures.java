// Stand-in for Minecraft's BuiltinStructures: the vanilla structure keys the mod names.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only two keys here; the game has one per vanilla structure.
 */
public final class BuiltinStructures {
    public static final ResourceKey<Structure> END_CITY = ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("end_city"));
    public static final ResourceKey<Structure> TRIAL_CHAMBERS = ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("trial_chambers"));

    private BuiltinStructures() {
    }
}
