// Stand-in for Blaze3D's VertexFormat: the bytes each vertex takes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final int vertexSize;

    public VertexFormat(int vertexSize) {
        this.vertexSize = vertexSize;
    }

    public int getVertexSize() {
        return vertexSize;
    }

    public enum IndexType {
        SHORT,
        INT
    }
}
