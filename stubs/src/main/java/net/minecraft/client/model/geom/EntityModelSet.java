// Stand-in for Minecraft's EntityModelSet: bakes the layer definitions it holds into part trees.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots;

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> roots) {
        this.roots = Map.copyOf(roots);
    }

    /**
     * The set the game builds on a resource reload: the layers registered through Fabric's
     * ModelLayerRegistry. Of the vanilla layers, the humanoid ones have the humanoid mesh; the others
     * have no geometry in the stand-in and bake empty.
     */
    public static EntityModelSet vanilla() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        // The humanoid layers get the humanoid mesh, so humanoid models find their parts.
        LayerDefinition humanoid = LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
        roots.put(ModelLayers.ZOMBIE, humanoid);
        roots.put(ModelLayers.ZOMBIE_BABY, humanoid.apply(HumanoidModel.BABY_TRANSFORMER));
        ModelLayerRegistry.forEach((location, provider) -> roots.put(location, provider.createModelData()));
        return new EntityModelSet(roots);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition != null) return definition.bakeRoot();
        if (ModelLayers.getKnownLocations().contains(location)) return new ModelPart(List.of(), Map.of());
        throw new IllegalArgumentException("No model for layer " + location);
    }
}
