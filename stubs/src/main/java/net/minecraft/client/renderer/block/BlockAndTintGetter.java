// Stand-in for Minecraft's BlockAndTintGetter: a block getter that tints can read.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

public interface BlockAndTintGetter extends BlockGetter {
}
