// Stand-in for Minecraft's SlabBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class SlabBlock extends Block {
    public SlabBlock(Properties properties) {
        super(properties);
    }
}
