/*
 * Extends the vanilla enderman render state with variant data. fromEntity copies possession,
 * position, shadow radius and mode-switch values, and turns the remaining bite ticks into a
 * progress value from 0 to 1.
 */
package de.zalvilio.client.render.state;

import de.zalvilio.entity.OverhauledEndermanEntity;
import de.zalvilio.entity.OverhauledEndermanVariant;

import net.minecraft.client.renderer.entity.state.EndermanRenderState;

public class OverhauledEndermanRenderState extends EndermanRenderState {
  private static final int BITE_ANIMATION_TICKS = 7;

  public OverhauledEndermanVariant variant = OverhauledEndermanVariant.UMBRELLA;
  public boolean possessing;
  public float biteProgress;
  public float modeSwitchProgress;
  public int modeSwitchType;
  public float customShadowRadius;
  public double renderX;
  public double renderY;
  public double renderZ;

  public void fromEntity(OverhauledEndermanEntity enderman) {
    this.variant = enderman.getVariant();
    this.possessing = enderman.isPossessing();
    this.customShadowRadius = this.variant.shadowRadius();
    this.renderX = enderman.getX();
    this.renderY = enderman.getY();
    this.renderZ = enderman.getZ();
    if (this.variant.hasBiteAnimation()) {
      int remaining = enderman.getBitingTicks();
      // Progress rises as the remaining ticks fall: 7 remaining gives 0, 4 gives 3/7, and 1 gives
      // 6/7. Zero or negative remaining ticks give 0.
      this.biteProgress =
          remaining <= 0
              ? 0.0F
              : (BITE_ANIMATION_TICKS - remaining) / (float) BITE_ANIMATION_TICKS;
    } else {
      // Variants without a bite animation always report zero.
      this.biteProgress = 0.0F;
    }
    this.modeSwitchProgress = enderman.getModeSwitchProgress();
    this.modeSwitchType = enderman.getModeSwitchType();
  }
}
