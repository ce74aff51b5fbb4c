/*
 * Draws the spectated player's arms and held items in place of the local player's during the
 * hand-rendering pass. The head injection on method_22976 asks ClientSpectatorManager whether to
 * act and which target to use. It then copies the target's rotation and the manager's bob values
 * onto the local player, draws each selected hand through deadline$renderRemoteArmWithItem, and
 * cancels the original method. The saved-pose fields are state shared by the apply and restore
 * helpers. Restore runs in a finally block, so the local player's own values come back even when
 * rendering throws.
 */
package de.zalvilio.mixin.client;

import com.google.common.base.MoreObjects;

import de.zalvilio.main.ClientSpectatorManager;
import de.zalvilio.util.RemoteHandRenderSelection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_10442;
import net.minecraft.class_11659;
import net.minecraft.class_12152;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1664;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1819;
import net.minecraft.class_1839;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_898;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The shadowed fields and methods reach class_759's private renderer state and pose helpers, so
 * each held-item animation reuses the target class's own transforms instead of copying them.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {

    @Shadow @Final private class_310 field_4050;
    @Shadow @Final private class_898 field_4046;
    @Shadow @Final private class_10442 field_55548;

    /**
     * Final draw step in both item paths, called only after the pose stack holds the full
     * transform for that hand.
     */
    @Shadow
    public abstract void method_3233(class_1309 entity, class_1799 stack, class_811 displayContext, class_4587 poseStack, class_11659 submitNodeCollector, int i);

    /**
     * The body never runs because Mixin binds shadow methods to the target's own methods; the
     * throw only marks it as unreachable.
     */
    @Shadow private void method_3218(class_4587 poseStack, float equipProgress, class_1306 humanoidArm, class_1799 itemStack, class_1657 abstractClientPlayer) {
        throw new AssertionError();
    }

    @Shadow private void method_49340(class_4587 poseStack, float equipProgress, class_1306 humanoidArm, class_1657 abstractClientPlayer) {
        throw new AssertionError();
    }

    @Shadow private void method_3224(class_4587 poseStack, class_1306 humanoidArm, float v) {
        throw new AssertionError();
    }

    @Shadow private void method_65816(float swingProgress, class_4587 poseStack, int armDir, class_1306 humanoidArm) {
        throw new AssertionError();
    }

    /**
     * Set by apply and cleared by restore, so restore does nothing unless a swap is in effect.
     */
    @Unique private boolean deadline$cameraPoseSpoofed = false;
    /**
     * One saved set per renderer instance: a second apply before restore would overwrite these
     * values and lose the player's real pose.
     */
    @Unique private float deadline$oldXRot;
    @Unique private float deadline$oldYRot;
    @Unique private float deadline$oldXRotO;
    @Unique private float deadline$oldYRotO;
    @Unique private float deadline$oldXBob;
    @Unique private float deadline$oldYBob;
    @Unique private float deadline$oldXBobO;
    @Unique private float deadline$oldYBobO;

    /**
     * Returning without cancel leaves the original hand rendering fully in charge; cancel is
     * reached only after the target's hands have been drawn.
     */
    @Inject(method = "method_22976", at = @At("HEAD"), cancellable = true)
    private void deadline$renderSpectatedHands(float equipProgress,
                                               class_4587 poseStack,
                                               class_11659 submitNodeCollector,
                                               class_746 localPlayer,
                                               int combinedLight,
                                               CallbackInfo ci) {
        if (!ClientSpectatorManager.shouldRenderSpectatorHands(this.field_4050)) {
            return;
        }

        // With no target there is nothing to draw for, so the original rendering proceeds even
        // though spectator hands were requested.
        class_742 target = ClientSpectatorManager.spectatedTarget(this.field_4050);
        if (target == null) {
            return;
        }

        // The swap happens before the try, so the finally block only ever undoes a swap that
        // really took place.
        deadline$applyLocalCameraPose(localPlayer, target);
        try {
            // The stacks come from ClientSpectatorManager, not from the target entity, so the
            // drawn items are whatever the manager supplies.
            class_1799 mainHandItem = ClientSpectatorManager.renderMainHandItem();
            class_1799 offhandItem = ClientSpectatorManager.renderOffHandItem();

            float swingProgress = target.method_6055(equipProgress);
            // A null hand falls back to field_5808, the constant treated as the main hand below,
            // so the swing goes to the main hand by default.
            class_1268 usedHand = MoreObjects.firstNonNull(target.field_6266, class_1268.field_5808);
            float pitchDelta = target.method_61414(equipProgress);
            RemoteHandRenderSelection handSelection = deadline$evaluateHandsToRender(target, mainHandItem, offhandItem);

            // These read the bob fields that apply just filled from the manager, so the sway
            // follows the spectated view. The tilt is (rotation - sway) * 0.1: a pitch of 30
            // against a sway of 20 gives a 1 degree turn.
            float swayX = class_3532.method_16439(equipProgress, localPlayer.field_3914, localPlayer.field_3916);
            float swayY = class_3532.method_16439(equipProgress, localPlayer.field_3931, localPlayer.field_3932);

            poseStack.method_22907(class_7833.field_40714.rotationDegrees((localPlayer.method_5695(equipProgress) - swayX) * 0.1f));
            poseStack.method_22907(class_7833.field_40716.rotationDegrees((localPlayer.method_5705(equipProgress) - swayY) * 0.1f));

            // The base height from field_55548 is scaled by one minus the interpolated manager
            // height. An interpolated height of 1 collapses it to 0, and a height of 0 leaves the
            // full value.
            float mainHandHeight = this.field_55548.method_75483(mainHandItem)
                    * (1.0f - class_3532.method_16439(
                    equipProgress,
                    ClientSpectatorManager.oMainHandHeight(),
                    ClientSpectatorManager.mainHandHeight()
            ));

            float offHandHeight = this.field_55548.method_75483(offhandItem)
                    * (1.0f - class_3532.method_16439(
                    equipProgress,
                    ClientSpectatorManager.oOffHandHeight(),
                    ClientSpectatorManager.offHandHeight()
            ));

            // Only the hand in usedHand gets the swing; the other gets 0, so the two arms never
            // swing together.
            if (handSelection.renderMainHand) {
                float mainSwing = usedHand == class_1268.field_5808 ? swingProgress : 0.0f;
                deadline$renderRemoteArmWithItem(target, equipProgress, pitchDelta, class_1268.field_5808, mainSwing, mainHandItem, mainHandHeight, poseStack, submitNodeCollector, combinedLight);
            }
            if (handSelection.renderOffHand) {
                float offSwing = usedHand == class_1268.field_5810 ? swingProgress : 0.0f;
                deadline$renderRemoteArmWithItem(target, equipProgress, pitchDelta, class_1268.field_5810, offSwing, offhandItem, offHandHeight, poseStack, submitNodeCollector, combinedLight);
            }

            // Runs only on the drawing path, after both hands are submitted and before cancel.
            this.field_4050.field_1773.method_72911().method_73002();
            this.field_4050.method_22940().method_23000().method_22993();
            ci.cancel();
        } finally {
            // Restore also runs on the early paths inside the try and when an exception
            // propagates, so the local rotation and bob are never left swapped.
            deadline$restoreLocalCameraPose(localPlayer);
        }
    }

    // Temporarily gives the local player the spectated target's rotation and bob so vanilla helpers render from its view.
    @Unique
    private void deadline$applyLocalCameraPose(class_746 localPlayer, class_742 target) {
        // Each of the eight fields overwritten below is saved first, and restore writes back
        // exactly these eight.
        this.deadline$oldXRot = localPlayer.method_36455();
        this.deadline$oldYRot = localPlayer.method_36454();
        this.deadline$oldXRotO = localPlayer.field_6004;
        this.deadline$oldYRotO = localPlayer.field_5982;
        this.deadline$oldXBob = localPlayer.field_3916;
        this.deadline$oldYBob = localPlayer.field_3932;
        this.deadline$oldXBobO = localPlayer.field_3914;
        this.deadline$oldYBobO = localPlayer.field_3931;

        localPlayer.method_36457(target.method_36455());
        localPlayer.method_36456(target.method_36454());
        localPlayer.field_6004 = target.field_6004;
        localPlayer.field_5982 = target.field_5982;
        // Rotation comes from the target, but bob comes from the manager, which supplies both
        // current and O-suffixed values.
        localPlayer.field_3916 = ClientSpectatorManager.renderXBob();
        localPlayer.field_3914 = ClientSpectatorManager.renderXBobO();
        localPlayer.field_3932 = ClientSpectatorManager.renderYBob();
        localPlayer.field_3931 = ClientSpectatorManager.renderYBobO();
        this.deadline$cameraPoseSpoofed = true;
    }

    @Unique
    private void deadline$restoreLocalCameraPose(class_746 localPlayer) {
        if (!this.deadline$cameraPoseSpoofed) {
            return;
        }
        localPlayer.method_36457(this.deadline$oldXRot);
        localPlayer.method_36456(this.deadline$oldYRot);
        localPlayer.field_6004 = this.deadline$oldXRotO;
        localPlayer.field_5982 = this.deadline$oldYRotO;
        localPlayer.field_3916 = this.deadline$oldXBob;
        localPlayer.field_3932 = this.deadline$oldYBob;
        localPlayer.field_3914 = this.deadline$oldXBobO;
        localPlayer.field_3931 = this.deadline$oldYBobO;
        this.deadline$cameraPoseSpoofed = false;
    }

    @Unique
    private void deadline$renderRemoteArmWithItem(class_742 target,
                                                  float equipProgress,
                                                  float pitchDelta,
                                                  class_1268 hand,
                                                  float swingProgress,
                                                  class_1799 itemStack,
                                                  float equippedProg,
                                                  class_4587 poseStack,
                                                  class_11659 submitNodeCollector,
                                                  int combinedLight) {
        // Returning before the push needs no pop; every later exit pops the push made below
        // exactly once.
        if (target.method_31550()) {
            return;
        }

        boolean mainHand = hand == class_1268.field_5808;
        // The off hand uses the arm opposite the target's main arm, so a right-armed target's off
        // hand is drawn on the left.
        class_1306 arm = mainHand ? target.method_6068() : target.method_6068().method_5928();
        poseStack.method_22903();

        // An empty main hand draws the bare arm unless method_5767 is true; an empty off hand
        // draws nothing.
        if (itemStack.method_7960()) {
            if (mainHand && !target.method_5767()) {
                deadline$renderRemotePlayerArm(poseStack, submitNodeCollector, combinedLight, equippedProg, swingProgress, arm, target);
            }
            poseStack.method_22909();
            return;
        }

        // Stacks with the field_49646 component take the map path, which draws both the arm and
        // the item itself.
        if (itemStack.method_57826(class_9334.field_49646)) {
            deadline$renderRemoteOneHandedMap(poseStack, submitNodeCollector, combinedLight, equippedProg, arm, swingProgress, itemStack, target);
            poseStack.method_22909();
            return;
        }

        boolean right = arm == class_1306.field_6183;
        // dir is +1 for the right arm and -1 for the left; it mirrors x offsets and y/z rotations
        // so one set of constants serves both sides.
        int dir = right ? 1 : -1;
        // The animation switch applies only while the target uses this exact non-crossbow stack
        // in this hand. Otherwise the crossbow, method_6123 and generic branches decide the pose.
        if (!itemStack.method_31574(class_1802.field_8399) && deadline$isUsingThisHand(target, hand, itemStack)) {
            // Unless method_75225 reports true, the generic equip transform is applied first and
            // the per-animation transform is stacked on it.
            class_1839 animation = itemStack.method_7976();
            if (!animation.method_75225()) {
                this.method_3224(poseStack, arm, equippedProg);
            }
            switch (animation) {
                case field_8951 -> {
                    poseStack.method_46416(0.56F * dir, -0.52F, -0.72F);
                    // Elapsed use time: the stack's method_7935 value minus (method_6014 -
                    // equipProgress + 1). With 32, 20 remaining and progress 0.5 this gives 32 -
                    // 20.5 = 11.5.
                    float useItemRemaining = (float) itemStack.method_7935(target) - ((float) target.method_6014() - equipProgress + 1.0F);
                    class_12152.method_75396(target.method_75879(equipProgress), poseStack, useItemRemaining, arm, itemStack);
                }
                case field_8949 -> {
                    // class_1819 stacks get no extra transform in this case.
                    if (!(itemStack.method_7909() instanceof class_1819)) {
                        poseStack.method_46416(-0.14142136F * dir, 0.08f, 0.14142136F);
                        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-102.25F));
                        poseStack.method_22907(class_7833.field_40716.rotationDegrees(13.365F * dir));
                        poseStack.method_22907(class_7833.field_40718.rotationDegrees(78.05F * dir));
                    }
                }
                case field_8950, field_8946 -> {
                    // Both animations share the shadowed helper, followed by a second generic
                    // equip transform.
                    this.method_3218(poseStack, equipProgress, arm, itemStack, target);
                    this.method_3224(poseStack, arm, equippedProg);
                }
                case field_42717 -> this.method_49340(poseStack, equipProgress, arm, target);
                case field_55494 -> this.method_65816(swingProgress, poseStack, dir, arm);
                case field_63380 -> {
                    poseStack.method_46416(-0.5F * dir, 0.7F, 0.1F);
                    poseStack.method_22907(class_7833.field_40714.rotationDegrees(-55.0f));
                    poseStack.method_22907(class_7833.field_40716.rotationDegrees(35.3f * dir));
                    poseStack.method_22907(class_7833.field_40718.rotationDegrees(-9.785f * dir));
                    // k is elapsed time over 10, capped at 1: j = 5 gives 0.5, and j = 15 gives 1.
                    // Above 0.1 a small sine wobble of (k - 0.1) * 0.004 is added. Then the stack
                    // moves forward by k * 0.2 and stretches up to 20% along z.
                    float j = (float) itemStack.method_7935(target) - ((float) target.method_6014() - equipProgress + 1.0F);
                    float k = j / 10.0F;
                    if (k > 1.0F) {
                        k = 1.0F;
                    }
                    if (k > 0.1F) {
                        float l = class_3532.method_15374((j - 0.1F) * 1.3F);
                        float m = k - 0.1F;
                        float n = l * m;
                        poseStack.method_46416(0.0F, n * 0.004F, 0.0F);
                    }
                    poseStack.method_46416(0.0F, 0.0F, k * 0.2F);
                    poseStack.method_22905(1.0F, 1.0F, 1.0F + k * 0.2F);
                    poseStack.method_22907(class_7833.field_40715.rotationDegrees(dir * 45.0F));
                }
                case field_8953 -> {
                    poseStack.method_46416(-0.2785682F * dir, 0.18344387F, 0.15731531F);
                    poseStack.method_22907(class_7833.field_40714.rotationDegrees(-13.935F));
                    poseStack.method_22907(class_7833.field_40716.rotationDegrees(35.3F * dir));
                    poseStack.method_22907(class_7833.field_40718.rotationDegrees(-9.785F * dir));
                    float j = (float) itemStack.method_7935(target) - ((float) target.method_6014() - equipProgress + 1.0F);
                    // Here j is divided by 20 and eased by (k*k + 2k) / 3: j = 10 gives k = 0.5,
                    // then (0.25 + 1) / 3 ≈ 0.417. k reaches 1 at j = 20.
                    float k = j / 20.0F;
                    k = (k * k + k * 2.0F) / 3.0F;
                    if (k > 1.0F) {
                        k = 1.0F;
                    }
                    if (k > 0.1F) {
                        float l = class_3532.method_15374((j - 0.1F) * 1.3F);
                        float m = k - 0.1F;
                        float n = l * m;
                        poseStack.method_46416(0.0F, n * 0.004F, 0.0F);
                    }
                    poseStack.method_46416(0.0F, 0.0F, k * 0.04F);
                    poseStack.method_22905(1.0F, 1.0F, 1.0F + k * 0.2F);
                    poseStack.method_22907(class_7833.field_40715.rotationDegrees(dir * 45.0F));
                }
                default -> {
                }
            }
        } else if (itemStack.method_31574(class_1802.field_8399)) {
            // Crossbows land here whether or not they are in use. The charging pose needs active
            // use with remaining time above zero in this hand and an uncharged stack.
            this.method_3224(poseStack, arm, equippedProg);
            boolean charged = class_1764.method_7781(itemStack);
            if (target.method_6115() && target.method_6014() > 0 && target.method_6058() == hand && !charged) {
                poseStack.method_46416(-0.4785682F * dir, -0.094387F, 0.05731531F);
                poseStack.method_22907(class_7833.field_40714.rotationDegrees(-11.935F));
                poseStack.method_22907(class_7833.field_40716.rotationDegrees(65.3F * dir));
                poseStack.method_22907(class_7833.field_40718.rotationDegrees(-9.785F * dir));
                float useItemRemaining = (float) itemStack.method_7935(target) - ((float) target.method_6014() - equipProgress + 1.0F);
                // Charge progress is elapsed time over class_1764.method_7775 for this stack,
                // capped at 1. At half of it, n = 0.5 moves the stack 0.02 forward and scales z by
                // 1.1.
                float n = useItemRemaining / (float) class_1764.method_7775(itemStack, target);
                if (n > 1.0F) {
                    n = 1.0F;
                }
                if (n > 0.1F) {
                    float u = class_3532.method_15374((useItemRemaining - 0.1F) * 1.3F);
                    float v = n - 0.1F;
                    float w = u * v;
                    poseStack.method_46416(0.0F, w * 0.004F, 0.0F);
                }
                poseStack.method_46416(0.0F, 0.0F, n * 0.04F);
                poseStack.method_22905(1.0F, 1.0F, 1.0F + n * 0.2F);
                poseStack.method_22907(class_7833.field_40715.rotationDegrees(dir * 45.0F));
            } else {
                this.method_65816(swingProgress, poseStack, dir, arm);
                // The extra offset applies only to a charged crossbow in the main hand while the
                // swing is under 0.001, so it is effectively at rest.
                if (charged && swingProgress < 0.001F && mainHand) {
                    poseStack.method_46416(-0.641864F * dir, 0.0F, 0.0F);
                    poseStack.method_22907(class_7833.field_40716.rotationDegrees(10.0F * dir));
                }
            }
        } else if (target.method_6123()) {
            // When method_6123 is true, any stack that is neither a crossbow nor in a matching use
            // animation gets this fixed pose.
            this.method_3224(poseStack, arm, equippedProg);
            poseStack.method_46416(-0.4f * dir, 0.8f, 0.3f);
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(65.0f * dir));
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(-85.0f * dir));
        } else {
            this.method_3224(poseStack, arm, equippedProg);
            // Remaining stacks choose their swing from a component: field_63399 uses the shadowed
            // swing helper, field_63400 the class_12152 one, and anything else gets no swing.
            switch (itemStack.method_75218().comp_4975()) {
                case field_63399 -> this.method_65816(swingProgress, poseStack, dir, arm);
                case field_63400 -> class_12152.method_75391(swingProgress, poseStack, dir, arm);
                default -> {
                }
            }
        }

        // The display context follows the arm side, not the hand, so an off hand drawn on the
        // right uses the right-side context.
        this.method_3233(target, itemStack, right ? class_811.field_4322 : class_811.field_4321, poseStack, submitNodeCollector, combinedLight);
        poseStack.method_22909();
    }

    @Unique
    private void deadline$renderRemotePlayerArm(class_4587 poseStack,
                                                class_11659 submitNodeCollector,
                                                int combinedLight,
                                                float equippedProg,
                                                float swingProgress,
                                                class_1306 humanoidArm,
                                                class_742 target) {
        // Any arm value other than field_6182 counts as right.
        boolean right = humanoidArm != class_1306.field_6182;
        float dir = right ? 1.0F : -1.0F;
        // Driving x and y by the square root makes the swing rise quickly. At swing 0.25 the root
        // is 0.5, so x = -0.3 * sin(0.5π) = -0.3 and y = 0.4 * sin(π) ≈ 0.
        float swingRoot = class_3532.method_15355(swingProgress);
        float x = -0.3F * class_3532.method_15374(swingRoot * 3.1415927F);
        float y = 0.4F * class_3532.method_15374(swingRoot * 6.2831855F);
        float z = -0.4F * class_3532.method_15374(swingProgress * 3.1415927F);
        // equippedProg lowers the arm by 0.6 per unit on top of the base -0.6 height.
        poseStack.method_46416(dir * (x + 0.64000005F), y + -0.6F + equippedProg * -0.6F, z + -0.71999997F);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(dir * 45.0F));
        float n = class_3532.method_15374(swingProgress * swingProgress * 3.1415927F);
        float o = class_3532.method_15374(swingRoot * 3.1415927F);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(dir * o * 70.0F));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(dir * n * -20.0F));
        poseStack.method_46416(dir * -1.0F, 3.6F, 3.5F);
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(dir * 120.0F));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(200.0F));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(dir * -135.0F));
        poseStack.method_46416(dir * 5.6F, 0.0F, 0.0F);
        // The target's own skin is passed in, so the arm matches the spectated player; each side
        // has its own renderer call.
        class_1007<class_742> playerRenderer = this.field_4046.method_74405(target);
        class_2960 skin = target.method_52814().comp_1626().comp_3627();
        if (right) {
            playerRenderer.method_4220(poseStack, submitNodeCollector, combinedLight, skin, target.method_74091(class_1664.field_7570));
        } else {
            playerRenderer.method_4221(poseStack, submitNodeCollector, combinedLight, skin, target.method_74091(class_1664.field_7568));
        }
    }

    @Unique
    private void deadline$renderRemoteOneHandedMap(class_4587 poseStack,
                                                   class_11659 submitNodeCollector,
                                                   int combinedLight,
                                                   float equippedProg,
                                                   class_1306 humanoidArm,
                                                   float swingProgress,
                                                   class_1799 itemStack,
                                                   class_742 target) {
        float dir = humanoidArm == class_1306.field_6183 ? 1.0F : -1.0F;
        poseStack.method_46416(dir * 0.125F, -0.125F, 0.0F);
        // The arm gets its own push/pop, so its 10 degree tilt does not carry into the item pose
        // pushed next.
        if (!target.method_5767()) {
            poseStack.method_22903();
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(dir * 10.0F));
            this.deadline$renderRemotePlayerArm(poseStack, submitNodeCollector, combinedLight, equippedProg, swingProgress, humanoidArm, target);
            poseStack.method_22909();
        }

        poseStack.method_22903();
        // equippedProg lowers the item by 1.2 per unit, twice the rate used for the bare arm.
        poseStack.method_46416(dir * 0.51F, -0.08F + equippedProg * -1.2F, -0.75F);
        float rootSwing = class_3532.method_15355(swingProgress);
        float sinA = class_3532.method_15374(rootSwing * 3.1415927F);
        float x = -0.5F * sinA;
        float y = 0.4F * class_3532.method_15374(rootSwing * 6.2831855F);
        float z = -0.3F * class_3532.method_15374(swingProgress * 3.1415927F);
        // The y offset subtracts 0.3 * sinA from the swing arc, so mid-swing the item dips as well
        // as sweeping sideways.
        poseStack.method_46416(dir * x, y - 0.3F * sinA, z);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(sinA * -45.0F));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(dir * sinA * -30.0F));
        this.method_3233(target, itemStack, humanoidArm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321, poseStack, submitNodeCollector, combinedLight);
        poseStack.method_22909();
    }

    /**
     * Without a bow or crossbow in either hand, both hands are drawn. While the target uses a bow
     * or crossbow, only the hand in use is drawn. While it uses something else in the main hand
     * with a charged crossbow in the off hand, only the main hand is drawn. Otherwise a charged
     * crossbow in the main hand hides the off hand.
     */
    @Unique
    private static RemoteHandRenderSelection deadline$evaluateHandsToRender(class_742 target,
                                                                            class_1799 mainHandItem,
                                                                            class_1799 offhandItem) {
        boolean holdingBow = mainHandItem.method_31574(class_1802.field_8102) || offhandItem.method_31574(class_1802.field_8102);
        boolean holdingCrossbow = mainHandItem.method_31574(class_1802.field_8399) || offhandItem.method_31574(class_1802.field_8399);
        if (!holdingBow && !holdingCrossbow) {
            return RemoteHandRenderSelection.RENDER_BOTH_HANDS;
        }

        if (target.method_6115()) {
            class_1799 activeItem = target.method_6030();
            class_1268 activeHand = target.method_6058();
            if (activeItem.method_31574(class_1802.field_8102) || activeItem.method_31574(class_1802.field_8399)) {
                return RemoteHandRenderSelection.onlyForHand(activeHand);
            }
            return activeHand == class_1268.field_5808 && deadline$isChargedCrossbow(offhandItem)
                    ? RemoteHandRenderSelection.RENDER_MAIN_HAND_ONLY
                    : RemoteHandRenderSelection.RENDER_BOTH_HANDS;
        }

        return deadline$isChargedCrossbow(mainHandItem)
                ? RemoteHandRenderSelection.RENDER_MAIN_HAND_ONLY
                : RemoteHandRenderSelection.RENDER_BOTH_HANDS;
    }

    @Unique
    private static boolean deadline$isChargedCrossbow(class_1799 stack) {
        // True only for a crossbow stack that class_1764.method_7781 reports as charged.
        return stack.method_31574(class_1802.field_8399) && class_1764.method_7781(stack);
    }

    @Unique
    private static boolean deadline$isUsingThisHand(class_742 target, class_1268 hand, class_1799 expectedStack) {
        // Active use, remaining time above zero, the same hand and an active stack that
        // method_31577 matches to expectedStack must all hold; any failed check returns false.
        if (!target.method_6115()) return false;
        if (target.method_6014() <= 0) return false;
        if (target.method_6058() != hand) return false;

        class_1799 active = target.method_6030();
        return class_1799.method_31577(active, expectedStack);
    }
}
