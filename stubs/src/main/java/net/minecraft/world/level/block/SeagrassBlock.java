// Stand-in for Minecraft's SeagrassBlock: seagrass (type only).
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class SeagrassBlock extends VegetationBlock {
    public SeagrassBlock(Properties properties) {
        super(properties);
    }
}
