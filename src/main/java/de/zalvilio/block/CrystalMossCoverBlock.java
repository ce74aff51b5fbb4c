/*
 * Glow-lichen-like cover block with its own codec and a replacement rule tied to the held item.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.GlowLichenBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CrystalMossCoverBlock extends GlowLichenBlock {
    public static final MapCodec<CrystalMossCoverBlock> CODEC = simpleCodec(CrystalMossCoverBlock::new);

    public CrystalMossCoverBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<GlowLichenBlock> codec() {
        // Casting through a wildcard lets the subclass-typed CODEC satisfy the inherited
        // MapCodec<GlowLichenBlock> return type.
        return (MapCodec<GlowLichenBlock>) (MapCodec<?>) CODEC;
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Any other held item may replace it; holding its own item defers to the inherited rule.
        return !context.getItemInHand().is(ModBlocks.CRYSTAL_MOSS_COVER.asItem()) || super.canBeReplaced(state, context);
    }
}
