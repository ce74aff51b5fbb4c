// Stand-in for Minecraft's BoatModel: only its layer definition, without the vanilla geometry.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public final class BoatModel {
    private BoatModel() {}

    public static LayerDefinition createBoatModel() {
        return LayerDefinition.create(new MeshDefinition(), 128, 64);
    }
}
