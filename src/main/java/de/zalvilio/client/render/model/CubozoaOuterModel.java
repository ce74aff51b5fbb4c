/*
 * Builds an eight-pixel bell cube with four one-by-eight tentacles hung from its underside, and
 * animates both from one sine of ageInTicks. The bell stretches taller as it narrows, and each
 * tentacle sways in a small circle whose phase depends on its index. Tentacle parts are found by
 * the names in TENTACLES, so the mesh builder and the constructor must read the same list.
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
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

/**
 * The translucent box bell of the cubozoa with a tentacle at each corner. The bell pulses and the
 * tentacles trail behind it, each a quarter cycle after the one before.
 */
public class CubozoaOuterModel extends EntityModel<CubozoaRenderState> {
    private static final String[] TENTACLES = {"tentacle_0", "tentacle_1", "tentacle_2", "tentacle_3"};

    private final ModelPart bell;
    private final ModelPart[] tentacles = new ModelPart[TENTACLES.length];

    public CubozoaOuterModel(ModelPart root) {
        // The translucent entity render type lets the texture's alpha blend instead of drawing the
        // bell solid.
        super(root, RenderTypes::entityTranslucent);
        this.bell = root.getChild("bell");
        for (int index = 0; index < TENTACLES.length; index++) {
            this.tentacles[index] = this.bell.getChild(TENTACLES[index]);
        }
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition bell = root.addOrReplaceChild("bell",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.offset(0.0F, 18.0F, 0.0F));
        for (int index = 0; index < TENTACLES.length; index++) {
            // Corners at (±3.5, ±3.5), going round the bell.
            float x = index == 0 || index == 3 ? -3.5F : 3.5F;
            float z = index < 2 ? -3.5F : 3.5F;
            // With the x and z choices above, index 0 sits at (-3.5, -3.5), 1 at (3.5, -3.5), 2 at
            // (3.5, 3.5) and 3 at (-3.5, 3.5). y 0 is the bell's bottom face, since the bell box
            // spans -8 to 0, so each eight-pixel tentacle hangs below it.
            bell.addOrReplaceChild(TENTACLES[index], CubeListBuilder.create().texOffs(32, 0).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 8.0F, 1.0F),
                    PartPose.offset(x, 0.0F, z));
        }
        return LayerDefinition.create(mesh, 48, 32);
    }

    @Override
    public void setupAnim(CubozoaRenderState state) {
        super.setupAnim(state);
        float pulse = Mth.sin(state.ageInTicks * 0.25F);
        this.bell.yScale = 1.0F + pulse * 0.06F;
        // At pulse 1 the bell is 1.06 tall and 0.96 wide; at -1 it is 0.94 tall and 1.04 wide.
        this.bell.xScale = this.bell.zScale = 1.0F - pulse * 0.04F;
        for (int index = 0; index < this.tentacles.length; index++) {
            // Each index adds a quarter turn. Putting sin on xRot and cos on zRot moves a
            // tentacle's tip round a cone of 0.25 radians, so neighbouring tentacles sit a quarter
            // cycle apart.
            float phase = state.ageInTicks * 0.25F + index * Mth.HALF_PI;
            this.tentacles[index].xRot = Mth.sin(phase) * 0.25F;
            this.tentacles[index].zRot = Mth.cos(phase) * 0.25F;
        }
    }
}
