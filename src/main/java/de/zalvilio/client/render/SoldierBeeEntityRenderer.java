/*
 * Renders the soldier bee with a spear layer and fills the shared bee monster render state,
 * including the resolved model of the item it holds.
 */
package de.zalvilio.client.render;

import de.zalvilio.client.render.layer.SoldierBeeSpearLayer;
import de.zalvilio.client.render.model.SoldierBeeModel;
import de.zalvilio.client.render.state.BeeMonsterRenderState;
import de.zalvilio.entity.SoldierBeeEntity;
import de.zalvilio.util.ModEntitiesClient;
import de.zalvilio.util.ModItems;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SoldierBeeEntityRenderer extends MobRenderer<SoldierBeeEntity, BeeMonsterRenderState, SoldierBeeModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("deadline", "textures/entity/soldier_bee.png");

    public SoldierBeeEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new SoldierBeeModel(context.bakeLayer(ModEntitiesClient.SOLDIER_BEE_MODEL)), 0.5F);
        // The layer receives this renderer as its parent.
        this.addLayer(new SoldierBeeSpearLayer(this));
    }

    @Override
    public BeeMonsterRenderState createRenderState() {
        return new BeeMonsterRenderState();
    }

    @Override
    public void extractRenderState(SoldierBeeEntity entity, BeeMonsterRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.fromEntity(entity);
        // An empty main hand is rendered as a default stingspear.
        ItemStack heldStack = entity.getMainHandItem().isEmpty()
                ? new ItemStack(ModItems.STINGSPEAR)
                : entity.getMainHandItem();
        // While the hand is empty a new stingspear stack is built on every extraction; the
        // resolved model is written into state.heldItem with no display transform and the entity
        // as context.
        this.itemModelResolver.updateForLiving(state.heldItem, heldStack, ItemDisplayContext.NONE, entity);
    }

    @Override
    public Identifier getTextureLocation(BeeMonsterRenderState state) {
        return TEXTURE;
    }
}
