// Stand-in for Blaze3D's PrimitiveTopology: how vertices form primitives, and the indices a draw needs.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    LINES(2, 2),
    TRIANGLES(3, 3),
    TRIANGLE_STRIP(1, 1),
    QUADS(4, 6);

    /** Vertices a primitive takes, and the indices drawing it takes. */
    public final int primitiveLength;
    public final int indexLength;

    PrimitiveTopology(int primitiveLength, int indexLength) {
        this.primitiveLength = primitiveLength;
        this.indexLength = indexLength;
    }

    public int indexCount(int vertices) {
        return vertices / primitiveLength * indexLength;
    }
}
