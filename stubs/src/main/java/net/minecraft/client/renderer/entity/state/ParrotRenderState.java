// Stand-in for Minecraft's ParrotRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class ParrotRenderState extends LivingEntityRenderState {
}
