// Stand-in for Minecraft's BlockTintSources: the built-in tints the mod uses, with their default colours.
package net.minecraft.client.color.block;

public final class BlockTintSources {
    private BlockTintSources() {}

    public static BlockTintSource constant(int color) {
        return state -> color;
    }

    /** The default grass colour of the game's colour map. */
    public static BlockTintSource grassBlock() {
        return state -> 0xFF91BD59;
    }

    /** The default foliage colour of the game's colour map. */
    public static BlockTintSource foliage() {
        return state -> 0xFF48B518;
    }
}
