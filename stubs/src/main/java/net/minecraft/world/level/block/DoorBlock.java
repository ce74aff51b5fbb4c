// Stand-in for Minecraft's DoorBlock: only what the mod uses.
package net.minecraft.world.level.block;

/**
 * Unlike the game's door, this stub declares no state properties such as HALF or OPEN.
 */
@SuppressWarnings("unused")
public class DoorBlock extends Block {
    public DoorBlock(net.minecraft.world.level.block.state.properties.BlockSetType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    private final net.minecraft.world.level.block.state.properties.BlockSetType type;

    public net.minecraft.world.level.block.state.properties.BlockSetType type() {
        return type;
    }
}
