// Stand-in for Minecraft's SandBlock: a falling dust block with its dust colour.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class SandBlock extends Block {
    public SandBlock(net.minecraft.util.ColorRGBA dustColor, Properties properties) {
        super(properties);
        this.dustColor = dustColor;
    }

    private final net.minecraft.util.ColorRGBA dustColor;
}
