// Stand-in for Minecraft's ProjectionMatrixBuffer: the uniform buffer holding a projection matrix.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;

public class ProjectionMatrixBuffer implements AutoCloseable {
    private final String name;
    private final GpuBuffer buffer = new GpuBuffer(GpuBuffer.USAGE_UNIFORM, 64);
    private final Matrix4f matrix = new Matrix4f();

    public ProjectionMatrixBuffer(String name) {
        this.name = name;
    }

    /**
     * The matrix stays in a field; Minecraft uploads it into the buffer.
     */
    public GpuBufferSlice getBuffer(Matrix4f projection) {
        matrix.set(projection);
        return buffer.slice();
    }

    @Override
    public void close() {
        buffer.close();
    }
}
