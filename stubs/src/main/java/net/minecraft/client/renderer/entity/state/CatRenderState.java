// Stand-in for Minecraft's CatRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class CatRenderState extends LivingEntityRenderState {
}
