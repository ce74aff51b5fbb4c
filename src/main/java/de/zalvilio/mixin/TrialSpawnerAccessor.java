/*
 * Reads and replaces a trial spawner's FullConfig. @Mutable lets the setter overwrite the field
 * even if it is final.
 */
package de.zalvilio.mixin;

import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TrialSpawner.class)
public interface TrialSpawnerAccessor {
    @Accessor("config")
    TrialSpawner.FullConfig deadline$getConfig();

    @Mutable
    @Accessor("config")
    void deadline$setConfig(TrialSpawner.FullConfig config);
}
