// Stand-in for Blaze3D's RenderSystem: the model-view stack, the projection and a device that draws nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.DynamicUniforms;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
    private static final Deque<Projection> SAVED_PROJECTIONS = new ArrayDeque<>();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    private static final GpuDevice DEVICE = new StandinDevice();
    /** The label of each render pass opened, in order: the stand-in's passes draw nothing. */
    public static final List<String> OPENED_PASSES = new CopyOnWriteArrayList<>();
    private static Projection projection = new Projection(null, ProjectionType.ORTHOGRAPHIC);

    private RenderSystem() {}

    private record Projection(GpuBufferSlice buffer, ProjectionType type) {}

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW_STACK;
    }

    public static Matrix4f getModelViewMatrixCopy() {
        return new Matrix4f(MODEL_VIEW_STACK);
    }

    public static void setProjectionMatrix(GpuBufferSlice buffer, ProjectionType type) {
        projection = new Projection(buffer, type);
    }

    public static void backupProjectionMatrix() {
        SAVED_PROJECTIONS.push(projection);
    }

    public static void restoreProjectionMatrix() {
        projection = SAVED_PROJECTIONS.pop();
    }

    public static DynamicUniforms getDynamicUniforms() {
        return DYNAMIC_UNIFORMS;
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    /**
     * Binds nothing in this stub, unlike Blaze3D, which sets the shared default uniforms such as
     * the projection on the pass.
     */
    public static void bindDefaultUniforms(RenderPass pass) {
    }

    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        // A new buffer on every call here, unlike Blaze3D, which keeps one shared buffer per
        // topology and grows it.
        return new AutoStorageIndexBuffer(topology);
    }

    /** An index buffer that counts up, grown to the count a draw asks for. */
    public static final class AutoStorageIndexBuffer {
        private final PrimitiveTopology topology;

        private AutoStorageIndexBuffer(PrimitiveTopology topology) {
            this.topology = topology;
        }

        public GpuBuffer getBuffer(int indexCount) {
            return new GpuBuffer(GpuBuffer.USAGE_INDEX, (long) indexCount * 4L);
        }

        public VertexFormat.IndexType type() {
            // Always INT here; Blaze3D uses SHORT indices until a draw needs more than a short can
            // address.
            return VertexFormat.IndexType.INT;
        }
    }

    /** The stand-in has no GPU: buffers keep their size, render passes draw nothing. */
    private static final class StandinDevice implements GpuDevice {
        @Override
        public CommandEncoder createCommandEncoder() {
            return (label, colorTarget, clearColor, depthTarget, clearDepth) -> new RenderPass() {
                {
                    OPENED_PASSES.add(label.get());
                }

                @Override
                public void setPipeline(RenderPipeline pipeline) {
                }

                @Override
                public void setUniform(String name, GpuBufferSlice value) {
                }

                @Override
                public void bindTexture(String name, GpuTextureView texture, GpuSampler sampler) {
                }

                @Override
                public void setVertexBuffer(int slot, GpuBufferSlice buffer) {
                }

                @Override
                public void setIndexBuffer(GpuBuffer buffer, VertexFormat.IndexType type) {
                }

                @Override
                public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance) {
                }

                @Override
                public void close() {
                }
            };
        }

        @Override
        public GpuBuffer createBuffer(java.util.function.Supplier<String> label, int usage, ByteBuffer data) {
            // Keeps only the data's remaining byte count, unlike Blaze3D, which copies the data
            // into the new buffer.
            return new GpuBuffer(usage, data.remaining());
        }
    }
}
