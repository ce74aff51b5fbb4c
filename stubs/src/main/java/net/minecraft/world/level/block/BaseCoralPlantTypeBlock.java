// Stand-in for Minecraft's BaseCoralPlantTypeBlock: the base of the coral plants and fans (a type the mod tests for).
package net.minecraft.world.level.block;

public abstract class BaseCoralPlantTypeBlock extends Block {
    protected BaseCoralPlantTypeBlock(Properties properties) {
        super(properties);
    }
}
