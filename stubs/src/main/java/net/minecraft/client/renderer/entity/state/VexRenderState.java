// Stand-in for Minecraft's VexRenderState: nothing beyond the armed state is used.
package net.minecraft.client.renderer.entity.state;

public class VexRenderState extends ArmedEntityRenderState {
}
