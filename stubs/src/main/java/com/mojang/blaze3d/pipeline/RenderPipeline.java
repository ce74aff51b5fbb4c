// Stand-in for blaze3d's RenderPipeline: a named way of drawing.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
    /** Stand-in: every pipeline draws quads of position, uv and colour vertices. */
    public com.mojang.blaze3d.PrimitiveTopology getPrimitiveTopology() {
        return com.mojang.blaze3d.PrimitiveTopology.QUADS;
    }

    public com.mojang.blaze3d.vertex.VertexFormat getVertexFormatBinding(int slot) {
        return new com.mojang.blaze3d.vertex.VertexFormat(24);
    }
}
