// Stand-in for Minecraft's KelpBlock: kelp (type only).
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class KelpBlock extends Block {
    public KelpBlock(Properties properties) {
        super(properties);
    }
}
