// Stand-in for Minecraft's WardenModel: the vanilla geometry is not in the stand-in, only the part tree it is given.
package net.minecraft.client.model.monster.warden;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.WardenRenderState;

public class WardenModel extends EntityModel<WardenRenderState> {
    public WardenModel(ModelPart root) {
        super(root);
    }
}
