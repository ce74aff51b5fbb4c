// Stand-in for Minecraft's StandingSignBlock: only what the mod uses.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class StandingSignBlock extends SignBlock {
    public StandingSignBlock(net.minecraft.world.level.block.state.properties.WoodType type, Properties properties) {
        super(type, properties);
    }
}
