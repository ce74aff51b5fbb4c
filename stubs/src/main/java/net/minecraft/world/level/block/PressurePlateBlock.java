// Stand-in for Minecraft's PressurePlateBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class PressurePlateBlock extends Block {
    public PressurePlateBlock(net.minecraft.world.level.block.state.properties.BlockSetType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    private final net.minecraft.world.level.block.state.properties.BlockSetType type;

    public net.minecraft.world.level.block.state.properties.BlockSetType type() {
        return type;
    }
}
