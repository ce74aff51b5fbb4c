/*
 * Read accessors on a WorldGenRegion: the chunk step being run, the center chunk the region is
 * built around, and the supplier of a string describing what is currently being generated.
 */
package de.zalvilio.mixin;

import java.util.function.Supplier;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStep;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WorldGenRegion.class)
public interface WorldGenRegionAccessor {

    @Accessor("generatingStep")
    ChunkStep deadline$getGeneratingStep();

    @Accessor("center")
    ChunkAccess deadline$getCenterChunk();

    @Accessor("currentlyGenerating")
    Supplier<String> deadline$getCurrentlyGenerating();

}
