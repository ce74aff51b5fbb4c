// Stand-in for Minecraft's BaseCoralFanBlock: a coral fan (a type the mod tests for).
package net.minecraft.world.level.block;

public class BaseCoralFanBlock extends BaseCoralPlantTypeBlock {
    public BaseCoralFanBlock(Properties properties) {
        super(properties);
    }
}
