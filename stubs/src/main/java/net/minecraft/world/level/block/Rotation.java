// Stand-in for Minecraft's Rotation: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** Saved as the rotation's index, as older structure data stores it. */
    public static final com.mojang.serialization.Codec<Rotation> LEGACY_CODEC =
            com.mojang.serialization.Codec.INT.xmap(index -> values()[index], Rotation::ordinal);

    public static java.util.List<Rotation> getShuffled(RandomSource random) {
        java.util.List<Rotation> list = new java.util.ArrayList<>(java.util.List.of(values()));
        for (int i = list.size() - 1; i > 0; i--) {
            java.util.Collections.swap(list, i, random.nextInt(i + 1));
        }
        return list;
    }

    public Direction rotate(Direction direction) {
        if (direction.getAxis() == Direction.Axis.Y) return direction;
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.getClockWise();
            case CLOCKWISE_180 -> direction.getOpposite();
            case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
        };
    }

    public Rotation getRotated(Rotation other) {
        return values()[(ordinal() + other.ordinal()) % 4];
    }

    public static Rotation getRandom(RandomSource random) {
        return values()[random.nextInt(4)];
    }
}
