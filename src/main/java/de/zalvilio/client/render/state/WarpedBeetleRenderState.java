/*
 * Render state for a warped beetle; fromEntity copies the chorus variant flag, ground contact and
 * the entity's current shellOpenAmount field.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.WarpedBeetleEntity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class WarpedBeetleRenderState extends LivingEntityRenderState {
  public boolean chorus;
  public boolean onGround;
  public float shellOpenAmount;

  public void fromEntity(WarpedBeetleEntity beetle) {
    this.chorus = beetle.isChorusVariant();
    this.onGround = beetle.onGround();
    this.shellOpenAmount = beetle.shellOpenAmount;
  }
}
