package de.zalvilio.client.render.state;

import de.zalvilio.entity.EternalGuardianEntity;

import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class EternalGuardianRenderState extends ArmedEntityRenderState {
  /**
   * Set by the melee goal only shortly before a swing, so the model raises its arms just then.
   */
  public boolean aggressive;
  public float attackTime;

  public void fromEntity(EternalGuardianEntity guardian) {
    this.aggressive = guardian.isAggressive();
    this.mainArm = guardian.getMainArm();
    this.attackTime = guardian.getAttackAnim(0.0F);
  }

  /**
   * The main hand is drawn on the main arm; a left-handed guardian holds its main-hand item in the
   * left hand.
   */
  public static void extractHeldItems(EternalGuardianEntity guardian, EternalGuardianRenderState state, ItemModelResolver resolver) {
    boolean rightHanded = guardian.getMainArm() == HumanoidArm.RIGHT;
    ItemStack rightStack = rightHanded ? guardian.getMainHandItem() : guardian.getOffhandItem();
    ItemStack leftStack = rightHanded ? guardian.getOffhandItem() : guardian.getMainHandItem();
    resolver.updateForLiving(state.rightHandItem, rightStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, guardian);
    resolver.updateForLiving(state.leftHandItem, leftStack, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, guardian);
  }
}
