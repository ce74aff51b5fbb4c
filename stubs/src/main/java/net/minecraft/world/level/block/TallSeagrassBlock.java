// Stand-in for Minecraft's TallSeagrassBlock: tall seagrass (type only).
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class TallSeagrassBlock extends DoublePlantBlock {
    public TallSeagrassBlock(Properties properties) {
        super(properties);
    }
}
