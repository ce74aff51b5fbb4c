// Stand-in for Minecraft's SurfaceRules: the evaluation context (the chunk being built) and the rule that
// gives a fixed block, which the mod's surface-rule mixins reach.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class SurfaceRules {
    private SurfaceRules() {
    }

    /** A rule applied to one block position; null means the rule does not apply there. */
    public interface SurfaceRule {
        BlockState tryApply(int x, int y, int z);
    }

    /** The rule that always gives its block. */
    public record StateRule(BlockState state) implements SurfaceRule {
        @Override
        public BlockState tryApply(int x, int y, int z) {
            return state;
        }
    }

    /** The state of one surface-rule evaluation: the chunk being built. */
    public static final class Context {
        final ChunkAccess chunk;

        public Context(ChunkAccess chunk) {
            this.chunk = chunk;
        }
    }
}
