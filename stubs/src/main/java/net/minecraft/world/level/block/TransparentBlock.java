// Stand-in for Minecraft's TransparentBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class TransparentBlock extends HalfTransparentBlock {
    public TransparentBlock(Properties properties) {
        super(properties);
    }
}
