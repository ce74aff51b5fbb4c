// Stand-in for Blaze3D's CommandEncoder: opens render passes.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

/**
 * Only opens passes; brigadier aside, Blaze3D's encoder also clears, copies and writes buffers.
 */
public interface CommandEncoder {
    RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTarget, Optional<Integer> clearColor,
            GpuTextureView depthTarget, OptionalDouble clearDepth);
}
