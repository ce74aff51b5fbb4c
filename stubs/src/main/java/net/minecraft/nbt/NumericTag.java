// Stand-in for Minecraft's numeric NBT tags (byte, int, long, float, double) in one type.
package net.minecraft.nbt;

import java.util.Optional;

public record NumericTag(Number value) implements Tag {
    @Override
    public NumericTag copy() {
        return this;
    }

    @Override
    public Optional<Number> asNumber() {
        return Optional.of(value);
    }
}
