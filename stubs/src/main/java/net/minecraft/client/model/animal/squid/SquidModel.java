// Stand-in for Minecraft's SquidModel: the vanilla geometry is not in the stand-in, only the part tree it is given.
package net.minecraft.client.model.animal.squid;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.SquidRenderState;

public class SquidModel extends EntityModel<SquidRenderState> {
    public SquidModel(ModelPart root) {
        super(root);
    }
}
