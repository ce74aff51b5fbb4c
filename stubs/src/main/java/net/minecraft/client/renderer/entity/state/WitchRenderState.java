// Stand-in for Minecraft's WitchRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class WitchRenderState extends LivingEntityRenderState {
}
