/*
 * Render state for a scarab that records only whether it moves horizontally, using a squared speed
 * threshold of 1.0E-5.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.ScarabEntity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ScarabRenderState extends LivingEntityRenderState {
  public boolean moving;

  public void fromEntity(ScarabEntity scarab) {
    this.moving = scarab.getDeltaMovement().horizontalDistanceSqr() > 1.0E-5;
  }
}
