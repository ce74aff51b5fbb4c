// Stand-in for Minecraft's NyliumBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class NyliumBlock extends Block {
    public NyliumBlock(Properties properties) {
        super(properties);
    }
}
