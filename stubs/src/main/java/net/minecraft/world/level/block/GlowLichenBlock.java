// Stand-in for Minecraft's GlowLichenBlock: a glowing multiface cover.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unused")
public class GlowLichenBlock extends MultifaceBlock {
    public GlowLichenBlock(Properties properties) {
        super(properties);
    }

    public static final com.mojang.serialization.MapCodec<GlowLichenBlock> CODEC = simpleCodec(GlowLichenBlock::new);

    /** The light of a state: the given level while any face is covered. */
    public static java.util.function.ToIntFunction<BlockState> emission(int light) {
        return state -> MultifaceBlock.hasAnyFace(state) ? light : 0;
    }

    @Override
    public com.mojang.serialization.MapCodec<GlowLichenBlock> codec() {
        return CODEC;
    }
}
