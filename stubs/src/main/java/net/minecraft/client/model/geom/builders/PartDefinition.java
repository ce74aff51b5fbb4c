// Stand-in for Minecraft's PartDefinition: a named part with its boxes, pose and children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }

    public PartDefinition getChild(String name) {
        PartDefinition child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    PartPose pose() {
        return pose;
    }

    /** A copy with another pose that shares this part's boxes and children. */
    PartDefinition withPose(PartPose pose) {
        PartDefinition copy = new PartDefinition(cubes, pose);
        copy.children.putAll(children);
        return copy;
    }

    public ModelPart bake(int textureWidth, int textureHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(textureWidth, textureHeight)));
        // textureWidth and textureHeight only pass down the tree, so cubes keep raw texture
        // offsets. Minecraft bakes UVs scaled to that size.
        ModelPart part = new ModelPart(cubes.cubes(), Map.copyOf(baked));
        part.setInitialPose(pose);
        part.loadPose(pose);
        return part;
    }
}
