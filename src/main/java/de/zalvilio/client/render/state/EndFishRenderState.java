/*
 * Render state carrying a variant index and a visual scale that defaults to 1.0.
 */
package de.zalvilio.client.render.state;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class EndFishRenderState extends LivingEntityRenderState {
  public int variant;
  public float visualScale = 1.0F;
}
