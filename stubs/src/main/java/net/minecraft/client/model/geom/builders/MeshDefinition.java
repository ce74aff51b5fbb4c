// Stand-in for Minecraft's MeshDefinition: the root of a part definition tree.
package net.minecraft.client.model.geom.builders;

import java.util.function.UnaryOperator;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root;

    public MeshDefinition() {
        this(new PartDefinition(CubeListBuilder.create(), PartPose.ZERO));
    }

    private MeshDefinition(PartDefinition root) {
        this.root = root;
    }

    public PartDefinition getRoot() {
        return root;
    }

    /** A mesh whose root pose is transformed, as a baby or scaled variant of this one; this mesh is left as it is. */
    public MeshDefinition transformed(UnaryOperator<PartPose> transformer) {
        return new MeshDefinition(root.withPose(transformer.apply(root.pose())));
    }
}
