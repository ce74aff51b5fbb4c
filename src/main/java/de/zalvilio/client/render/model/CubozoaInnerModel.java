/*
 * Builds one five-pixel core cube and rescales it evenly each frame from a sine of the render
 * state's age. It uses the same 0.25 rate on ageInTicks as the bell pulse in CubozoaOuterModel, so
 * both models, given one state, move on one cycle.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.state.CubozoaRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The glowing core inside the cubozoa's bell. It beats against the bell: it swells while the bell
 * contracts.
 */
public class CubozoaInnerModel extends EntityModel<CubozoaRenderState> {
    private final ModelPart core;

    public CubozoaInnerModel(ModelPart root) {
        super(root);
        this.core = root.getChild("core");
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("core", CubeListBuilder.create().texOffs(0, 16).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F),
                PartPose.offset(0.0F, 14.0F, 0.0F));
        // The 48x32 sheet matches the bell model's, and the core's UVs start at row 16, below the
        // bell's box.
        return LayerDefinition.create(mesh, 48, 32);
    }

    @Override
    public void setupAnim(CubozoaRenderState state) {
        super.setupAnim(state);
        // With sin between -1 and 1, the scale runs from 0.92 to 1.08 over about 25 ticks (2π /
        // 0.25). At sin = 1 the core is 0.92 while the bell is stretched to 1.06 tall.
        float beat = 1.0F - Mth.sin(state.ageInTicks * 0.25F) * 0.08F;
        this.core.xScale = beat;
        this.core.yScale = beat;
        this.core.zScale = beat;
    }
}
