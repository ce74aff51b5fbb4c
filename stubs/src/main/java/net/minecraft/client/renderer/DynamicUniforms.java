// Stand-in for Minecraft's DynamicUniforms: per-draw transforms written into a uniform buffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class DynamicUniforms {
    /** Model-view matrix, colour modulator, model offset and texture matrix: 4 + 1 + 1 + 4 rows of 16 bytes. */
    private static final int TRANSFORM_SIZE = 160;

    public GpuBufferSlice writeTransform(Matrix4f modelView, Vector4f colorModulator, Vector3f modelOffset, Matrix4f textureMatrix) {
        return new GpuBuffer(GpuBuffer.USAGE_UNIFORM, TRANSFORM_SIZE).slice();
    }
}
