// Stand-in for Minecraft's ZombifiedPiglinRenderState: nothing beyond the humanoid state is used.
package net.minecraft.client.renderer.entity.state;

public class ZombifiedPiglinRenderState extends HumanoidRenderState {
}
