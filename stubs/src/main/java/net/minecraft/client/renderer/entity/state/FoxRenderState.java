// Stand-in for Minecraft's FoxRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class FoxRenderState extends LivingEntityRenderState {
}
