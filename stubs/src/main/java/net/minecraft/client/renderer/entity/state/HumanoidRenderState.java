// Stand-in for Minecraft's HumanoidRenderState: an armed state with the swing of the attack.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends ArmedEntityRenderState {
    /** Swing progress of the current attack, 0 when not swinging. */
    public float attackTime;
    public boolean isAggressive;
}
