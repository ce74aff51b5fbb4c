// Stand-in for Minecraft's SlimeBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class SlimeBlock extends HalfTransparentBlock {
    public SlimeBlock(Properties properties) {
        super(properties);
    }
}
