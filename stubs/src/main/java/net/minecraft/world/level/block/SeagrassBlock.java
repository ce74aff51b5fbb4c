// Stand-in for Minecraft's SeagrassBlock: seagrass (type only).
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class SeagrassBlock extends VegetationBlock {
    public SeagrassBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected com.mojang.serialization.MapCodec<? extends SeagrassBlock> codec() {
        // Decoding gives back this same instance, while Minecraft's simpleCodec builds a new block
        // from the properties.
        return com.mojang.serialization.MapCodec.unit(this);
    }
}
