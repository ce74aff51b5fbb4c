// Stand-in for Minecraft's WallSignBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class WallSignBlock extends SignBlock {
    public WallSignBlock(net.minecraft.world.level.block.state.properties.WoodType type, Properties properties) {
        super(type, properties);
    }
}
