// Stand-in for Minecraft's BushBlock: a plain vegetation block.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class BushBlock extends VegetationBlock {
    public BushBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected com.mojang.serialization.MapCodec<? extends BushBlock> codec() {
        return com.mojang.serialization.MapCodec.unit(this);
    }
}
