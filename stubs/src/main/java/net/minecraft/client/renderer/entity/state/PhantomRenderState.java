// Stand-in for Minecraft's PhantomRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class PhantomRenderState extends LivingEntityRenderState {
}
