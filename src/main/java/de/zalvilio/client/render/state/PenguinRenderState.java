/*
 * Render state for a penguin; fromEntity copies the variant index and the isLinnyNamed flag from
 * the entity.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.PenguinEntity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class PenguinRenderState extends LivingEntityRenderState {
  public int variant;
  public boolean linnyNamed;

  public void fromEntity(PenguinEntity penguin) {
    this.variant = penguin.getVariant();
    this.linnyNamed = penguin.isLinnyNamed();
  }
}
