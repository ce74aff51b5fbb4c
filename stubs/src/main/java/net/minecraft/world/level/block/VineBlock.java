// Stand-in for Minecraft's VineBlock: a vine (type only).
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class VineBlock extends Block {
    public VineBlock(Properties properties) {
        super(properties);
    }
}
