// Stand-in for Minecraft's BlockSetType: a named set of door/button/plate settings, kept in a registry by name.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class BlockSetType {
    private static final Map<String, BlockSetType> TYPES = new LinkedHashMap<>();
    /**
     * Only two set types are registered here, unlike the game, which registers every vanilla one.
     */
    public static final BlockSetType STONE = register(new BlockSetType("stone"));
    public static final BlockSetType ACACIA = register(new BlockSetType("acacia"));

    private final String name;

    public BlockSetType(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    private static BlockSetType register(BlockSetType type) {
        TYPES.put(type.name(), type);
        return type;
    }

    public static Stream<BlockSetType> values() {
        return TYPES.values().stream();
    }
}
