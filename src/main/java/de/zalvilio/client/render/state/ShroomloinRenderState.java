/*
 * Render state for a shroomloin. fromEntity takes the base and glow textures from the entity's
 * type, along with the converting flag and a flash intensity.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.ShroomloinEntity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class ShroomloinRenderState extends LivingEntityRenderState {
  public Identifier texture;
  public Identifier glowTexture;
  public boolean converting;
  public float flashIntensity;

  public void fromEntity(ShroomloinEntity shroomloin, float partialTick) {
    this.texture = shroomloin.getShroomloinType().textureLocation();
    this.glowTexture = shroomloin.getShroomloinType().glowTextureLocation();
    this.converting = shroomloin.isConverting();
    // The flash intensity depends on the frame's partialTick, so callers must pass the current
    // one.
    this.flashIntensity = shroomloin.getShroomloinFlashIntensity(partialTick);
  }
}
