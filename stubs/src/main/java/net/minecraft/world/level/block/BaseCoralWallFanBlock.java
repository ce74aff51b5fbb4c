// Stand-in for Minecraft's BaseCoralWallFanBlock: a coral fan on a wall (a type the mod tests for).
package net.minecraft.world.level.block;

public class BaseCoralWallFanBlock extends BaseCoralFanBlock {
    public BaseCoralWallFanBlock(Properties properties) {
        super(properties);
    }
}
