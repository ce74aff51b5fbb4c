// Stand-in for Minecraft's FenceGateBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class FenceGateBlock extends Block {
    public FenceGateBlock(net.minecraft.world.level.block.state.properties.WoodType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    private final net.minecraft.world.level.block.state.properties.WoodType type;
}
