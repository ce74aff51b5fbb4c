// Stand-in for Minecraft's HumanoidMobRenderer: a renderer for humanoid mobs and its extraction of the humanoid state.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemDisplayContext;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends AgeableMobRenderer<T, S, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, M babyModel, float shadowRadius) {
        super(context, model, babyModel, shadowRadius);
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        extractHumanoidRenderState(entity, state, partialTick, this.itemModelResolver);
    }

    /** Fills the hands, the main arm, the attack swing and the aggressive flag. */
    public static void extractHumanoidRenderState(LivingEntity entity, HumanoidRenderState state, float partialTick, ItemModelResolver itemModelResolver) {
        // Minecraft's version also fills crouching, swimming, arm poses, item use and worn
        // equipment, none of which are set here.
        state.mainArm = entity.getMainArm();
        state.attackTime = entity.getAttackAnim(partialTick);
        state.isAggressive = entity instanceof Mob mob && mob.isAggressive();
        boolean rightHanded = state.mainArm == HumanoidArm.RIGHT;
        itemModelResolver.updateForLiving(state.rightHandItem, rightHanded ? entity.getMainHandItem() : entity.getOffhandItem(),
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity);
        itemModelResolver.updateForLiving(state.leftHandItem, rightHanded ? entity.getOffhandItem() : entity.getMainHandItem(),
                ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity);
    }
}
