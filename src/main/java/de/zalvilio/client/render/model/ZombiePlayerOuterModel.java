/*
 * Builds a zombie model on the player mesh layout with a 64×64 texture, plus a baby version, and
 * keeps only the hat drawing its own cubes. The flags are set in the constructor and set again
 * after every animation setup.
 */
package de.zalvilio.client.render.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.monster.zombie.AbstractZombieModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;

public class ZombiePlayerOuterModel extends AbstractZombieModel<ZombieRenderState> {
    public ZombiePlayerOuterModel(ModelPart root) {
        super(root);
        this.configureOuterLayerParts();
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition meshDefinition = PlayerModel.createMesh(CubeDeformation.NONE, false);
        return LayerDefinition.create(meshDefinition, 64, 64);
    }

    public static LayerDefinition getBabyTexturedModelData() {
        return getTexturedModelData().apply(HumanoidModel.BABY_TRANSFORMER);
    }

    @Override
    public void setupAnim(ZombieRenderState state) {
        super.setupAnim(state);
        // The flags are applied again after the parent's setup, so they hold every frame whatever
        // that call changes.
        this.configureOuterLayerParts();
    }

    /**
     * Parts stay visible but skip their own cubes. skipDraw hides only a part's own geometry while
     * its children still render, whereas visible = false would hide the children too. The hat is
     * the one part drawn in full.
     */
    private void configureOuterLayerParts() {
        this.head.visible = true;
        this.body.visible = true;
        this.leftArm.visible = true;
        this.rightArm.visible = true;
        this.leftLeg.visible = true;
        this.rightLeg.visible = true;
        this.hat.visible = true;
        this.head.skipDraw = true;
        this.body.skipDraw = true;
        this.leftArm.skipDraw = true;
        this.rightArm.skipDraw = true;
        this.leftLeg.skipDraw = true;
        this.rightLeg.skipDraw = true;
        this.hat.skipDraw = false;
    }
}
