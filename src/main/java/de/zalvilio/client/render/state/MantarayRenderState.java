/*
 * Render state for a manta ray; fromEntity copies the variant, the integer scaling and the visual
 * scale, and works out whether the ray is moving.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.MantarayEntity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class MantarayRenderState extends LivingEntityRenderState {
  public int variant;
  public int scale;
  public float visualScale;
  public boolean isMoving;

  public void fromEntity(MantarayEntity ray) {
    this.variant = ray.getVariant();
    this.scale = ray.getScaling();
    this.visualScale = ray.getVisualScale();
    // Only horizontal speed counts, with a squared threshold of 1.0E-7, so vertical drift alone
    // leaves isMoving false.
    this.isMoving = ray.getDeltaMovement().horizontalDistanceSqr() > 1.0E-7;
  }
}
