/*
 * Render state that keeps a direct reference to the glare entity itself.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.GlareEntity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class GlareRenderState extends LivingEntityRenderState {
  public GlareEntity glare;
}
