// Stand-in for Minecraft's ZombieRenderState: nothing beyond the humanoid state is used.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
}
