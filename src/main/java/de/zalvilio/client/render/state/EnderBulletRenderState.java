/*
 * Render state for a projectile that carries only its pitch and yaw.
 */
package de.zalvilio.client.render.state;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class EnderBulletRenderState extends EntityRenderState {
  public float xRot;
  public float yRot;
}
