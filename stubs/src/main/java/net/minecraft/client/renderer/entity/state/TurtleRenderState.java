// Stand-in for Minecraft's TurtleRenderState: nothing beyond the living state is used.
package net.minecraft.client.renderer.entity.state;

public class TurtleRenderState extends LivingEntityRenderState {
}
