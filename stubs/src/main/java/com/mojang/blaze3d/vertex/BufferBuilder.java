// Stand-in for Blaze3D's BufferBuilder: writes vertices (position, uv, colour) into a byte buffer.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.PrimitiveTopology;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferBuilder implements VertexConsumer {
    /**
     * Each vertex takes six 4-byte values here (position, uv, colour), whatever format is given,
     * unlike Blaze3D, where the format sets the layout.
     */
    private static final int FLOATS_PER_VERTEX = 6;

    private final PrimitiveTopology topology;
    private final VertexFormat format;
    private ByteBuffer data;
    private int vertices;

    public BufferBuilder(ByteBufferBuilder buffer, PrimitiveTopology topology, VertexFormat format) {
        this.topology = topology;
        this.format = format;
        this.data = ByteBuffer.allocate(Math.max(buffer.capacity(), FLOATS_PER_VERTEX * 4)).order(ByteOrder.nativeOrder());
    }

    private void ensure(int bytes) {
        if (data.remaining() >= bytes) return;
        ByteBuffer grown = ByteBuffer.allocate(Math.max(data.capacity() * 2, data.position() + bytes)).order(ByteOrder.nativeOrder());
        data.flip();
        grown.put(data);
        data = grown;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        ensure(FLOATS_PER_VERTEX * 4);
        data.putFloat(x).putFloat(y).putFloat(z);
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        data.putFloat(u).putFloat(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int color) {
        data.putInt(color);
        return this;
    }

    /** The mesh built so far; an empty builder has nothing to draw and throws. */
    public MeshData buildOrThrow() {
        if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
        ByteBuffer vertexData = data.duplicate().flip();
        return new MeshData(vertexData, new MeshData.DrawState(format, vertices, topology.indexCount(vertices)));
    }
}
