/*
 * A slime-like membrane block whose colour index from 0 to 7 is chosen at placement from 3D noise
 * at its position. Colour 0 is treated specially: it blocks skylight, never skips face rendering,
 * and drops a sapling one time in four instead of itself. Umbrella-variant overhauled endermen get
 * their own handling when they land on or step on the block.
 */
package de.zalvilio.block;

import de.zalvilio.entity.OverhauledEndermanEntity;
import de.zalvilio.entity.OverhauledEndermanVariant;
import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.structure.piece.OpenSimplexNoise;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlimeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;

public class UmbrellaTreeMembraneBlock extends SlimeBlock {
    /**
     * COLOR is an index from 0 to 7. Only the value 0 changes behaviour in this class.
     */
    public static final IntegerProperty COLOR = IntegerProperty.create("color", 0, 7);
    /**
     * The fixed seed 0 means that a given position always gets the same colour, in every world.
     */
    private static final OpenSimplexNoise NOISE = new OpenSimplexNoise(0L);
    /**
     * Drops use this shared random rather than the loot context's random, so the sapling chance
     * does not come from loot parameters.
     */
    private static final RandomSource DROP_RANDOM = RandomSource.create();

    public UmbrellaTreeMembraneBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.defaultBlockState().setValue(COLOR, 0));
    }

    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Scaling the coordinates by 0.1 spreads colour changes over about ten blocks, so
        // neighbouring blocks tend to share a colour.
        double x = ctx.getClickedPos().getX() * 0.1D;
        double y = ctx.getClickedPos().getY() * 0.1D;
        double z = ctx.getClickedPos().getZ() * 0.1D;
        // The noise is mapped to noise*3.5+4, then floored and clamped into 0 to 7. For example, a
        // noise of 0 gives 4, 0.5 gives 5.75 and so 5, and -1 gives 0.5 and so 0.
        int color = Mth.clamp((int) Math.floor(NOISE.eval(x, y, z) * 3.5D + 4.0D), 0, 7);
        return this.defaultBlockState().setValue(COLOR, color);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(COLOR);
    }

    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Any coloured membrane drops itself. Colour 0 drops a sapling when nextInt(4) is 0, about
        // a quarter of the time, and nothing otherwise.
        if (state.getValue(COLOR) > 0) {
            return List.of(new ItemStack(this));
        }
        return DROP_RANDOM.nextInt(4) == 0 ? List.of(new ItemStack(ModBlocks.UMBRELLA_TREE_SAPLING)) : Collections.emptyList();
    }

    public boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Only coloured membranes let skylight pass down through them. Colour 0 blocks it.
        return state.getValue(COLOR) > 0;
    }

    @Override
    public boolean skipRendering(BlockState state, BlockState neighbor, Direction face) {
        // Colour 0 never skips a face, so it is drawn even next to matching blocks. Other colours
        // defer to SlimeBlock's face culling.
        return state.getValue(COLOR) > 0 && super.skipRendering(state, neighbor, face);
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // For umbrella endermen, the fall is applied with a damage multiplier of 0 and
        // SlimeBlock's fallOn is skipped.
        if (entity instanceof OverhauledEndermanEntity enderman && enderman.getVariant() == OverhauledEndermanVariant.UMBRELLA) {
            entity.causeFallDamage(fallDistance, 0.0F, level.damageSources().fall());
            return;
        }
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Umbrella endermen skip SlimeBlock's stepOn handling entirely. Every other entity gets
        // the normal slime behaviour.
        if (entity instanceof OverhauledEndermanEntity enderman && enderman.getVariant() == OverhauledEndermanVariant.UMBRELLA) {
            return;
        }
        super.stepOn(level, pos, state, entity);
    }
}
