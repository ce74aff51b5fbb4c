// Stand-in for Minecraft's ButtonBlock: only what the mod uses.
package net.minecraft.world.level.block;

/**
 * This stub stores the set type and press ticks but, unlike the game's button, never presses.
 */
@SuppressWarnings("unused")
public class ButtonBlock extends Block {
    public ButtonBlock(net.minecraft.world.level.block.state.properties.BlockSetType type, int ticksToStayPressed, Properties properties) {
        super(properties);
        this.type = type;
        this.ticksToStayPressed = ticksToStayPressed;
    }

    private final net.minecraft.world.level.block.state.properties.BlockSetType type;
    private final int ticksToStayPressed;
}
