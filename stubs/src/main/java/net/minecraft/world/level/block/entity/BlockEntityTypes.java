// Stand-in for Minecraft's BlockEntityTypes: the vanilla block-entity types the mod names, registered
// under minecraft:. Like the game's, their valid-block sets are fixed (Set.of) once built.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockEntityTypes {
    public static final BlockEntityType<SignBlockEntity> SIGN =
            register("sign", SignBlockEntity::new, Blocks.ACACIA_SIGN, Blocks.ACACIA_WALL_SIGN);
    public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN =
            register("hanging_sign", HangingSignBlockEntity::new, Blocks.ACACIA_HANGING_SIGN, Blocks.ACACIA_WALL_HANGING_SIGN);

    private BlockEntityTypes() {}

    private static <T extends BlockEntity> BlockEntityType<T> register(String path, BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace(path), new BlockEntityType<>(factory, Set.of(blocks)));
    }
}
