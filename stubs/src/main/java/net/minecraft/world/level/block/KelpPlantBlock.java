// Stand-in for Minecraft's KelpPlantBlock: a kelp body segment (type only).
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class KelpPlantBlock extends Block {
    public KelpPlantBlock(Properties properties) {
        super(properties);
    }
}
