// Stand-in for Minecraft's DoublePlantBlock: a two-block plant (type only).
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class DoublePlantBlock extends VegetationBlock {
    public DoublePlantBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected com.mojang.serialization.MapCodec<? extends DoublePlantBlock> codec() {
        return com.mojang.serialization.MapCodec.unit(this);
    }
}
