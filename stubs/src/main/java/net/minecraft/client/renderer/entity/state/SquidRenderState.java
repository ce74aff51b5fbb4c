// Stand-in for Minecraft's SquidRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class SquidRenderState extends LivingEntityRenderState {
}
