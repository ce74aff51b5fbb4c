// Stand-in for Minecraft's WallBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class WallBlock extends Block {
    public WallBlock(Properties properties) {
        super(properties);
    }
}
