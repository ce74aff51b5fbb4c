package de.zalvilio.block;

import net.minecraft.util.StringRepresentable;

/**
 * Position of a segment in a plant column: TOP is the end at the support (or under the flower),
 * BOTTOM the far end or a lone segment, MIDDLE every segment between.
 */
public enum PlantTripleShape implements StringRepresentable {
    TOP("top"),
    MIDDLE("middle"),
    BOTTOM("bottom");

    private final String name;

    PlantTripleShape(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
