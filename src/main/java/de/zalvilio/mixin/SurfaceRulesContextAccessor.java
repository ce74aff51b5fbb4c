package de.zalvilio.mixin;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read-only access to the chunk a surface-rules context is evaluating, for SurfaceRuleWaterGuard.
 */
@Mixin(SurfaceRules.Context.class)
public interface SurfaceRulesContextAccessor {

    @Accessor("chunk")
    ChunkAccess deadline$getChunk();

}
