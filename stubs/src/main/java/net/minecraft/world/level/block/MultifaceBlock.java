// Stand-in for Minecraft's MultifaceBlock: a block that covers the faces of its neighbours, one boolean property a face.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

@SuppressWarnings("unused")
public abstract class MultifaceBlock extends Block {
    public MultifaceBlock(Properties properties) {
        super(properties);
    }

    private static final java.util.Map<Direction, BooleanProperty> FACES = new java.util.EnumMap<>(Direction.class);
    static {
        for (Direction direction : Direction.values()) FACES.put(direction, BooleanProperty.create(direction.getSerializedName()));
    }

    public static BooleanProperty getFaceProperty(Direction direction) {
        return FACES.get(direction);
    }

    public static boolean hasFace(BlockState state, Direction direction) {
        BooleanProperty property = getFaceProperty(direction);
        return state.hasProperty(property) && state.getValue(property);
    }

    public static boolean hasAnyFace(BlockState state) {
        for (Direction direction : Direction.values()) if (hasFace(state, direction)) return true;
        return false;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction direction : Direction.values()) builder.add(getFaceProperty(direction));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape is empty for every state here, while Minecraft builds it from a thin slab on
        // each covered face.
        return net.minecraft.world.phys.shapes.Shapes.empty();
    }
}
