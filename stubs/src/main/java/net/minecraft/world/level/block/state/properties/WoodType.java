// Stand-in for Minecraft's WoodType: a named wood (sign and fence-gate type) on a BlockSetType, kept in a registry by name.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class WoodType {
    private static final Map<String, WoodType> TYPES = new LinkedHashMap<>();
    public static final WoodType ACACIA = register(new WoodType("acacia", BlockSetType.ACACIA));

    private final String name;
    private final BlockSetType setType;

    public WoodType(String name, BlockSetType setType) {
        this.name = name;
        this.setType = setType;
    }

    public String name() {
        return name;
    }

    public BlockSetType setType() {
        return setType;
    }

    private static WoodType register(WoodType type) {
        TYPES.put(type.name(), type);
        return type;
    }

    public static Stream<WoodType> values() {
        return TYPES.values().stream();
    }
}
