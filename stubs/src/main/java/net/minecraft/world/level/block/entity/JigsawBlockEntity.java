// Stand-in for Minecraft's JigsawBlockEntity: only the joint type the mod compares.
package net.minecraft.world.level.block.entity;

public final class JigsawBlockEntity {
    private JigsawBlockEntity() {
    }

    public enum JointType {
        ROLLABLE,
        ALIGNED
    }
}
