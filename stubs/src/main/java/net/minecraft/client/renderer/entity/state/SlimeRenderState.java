// Stand-in for Minecraft's SlimeRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class SlimeRenderState extends LivingEntityRenderState {
}
