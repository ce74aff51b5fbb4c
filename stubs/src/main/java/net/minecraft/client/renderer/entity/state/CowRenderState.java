// Stand-in for Minecraft's CowRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class CowRenderState extends LivingEntityRenderState {
}
