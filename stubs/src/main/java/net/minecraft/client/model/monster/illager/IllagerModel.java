// Stand-in for Minecraft's IllagerModel: only the arm parts the mod's accessor reaches.
package net.minecraft.client.model.monster.illager;

import net.minecraft.client.model.geom.ModelPart;

public class IllagerModel {
    private final ModelPart arms;
    private final ModelPart leftArm;
    private final ModelPart rightArm;

    public IllagerModel(ModelPart root) {
        this.arms = root.getChild("arms");
        this.leftArm = root.getChild("left_arm");
        this.rightArm = root.getChild("right_arm");
    }
}
