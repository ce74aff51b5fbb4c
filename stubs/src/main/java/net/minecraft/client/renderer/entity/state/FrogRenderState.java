// Stand-in for Minecraft's FrogRenderState: the living state with the variant's texture.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.resources.Identifier;

public class FrogRenderState extends LivingEntityRenderState {
    public Identifier texture;
}
