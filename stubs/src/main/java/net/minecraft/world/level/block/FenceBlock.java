// Stand-in for Minecraft's FenceBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class FenceBlock extends Block {
    public FenceBlock(Properties properties) {
        super(properties);
    }
}
