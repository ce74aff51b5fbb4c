// Stand-in for Minecraft's InfestedBlock: a block hiding a silverfish, standing in for its host block.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class InfestedBlock extends Block {
    public InfestedBlock(Block hostBlock, Properties properties) {
        super(properties);
        this.hostBlock = hostBlock;
    }

    private final Block hostBlock;
}
