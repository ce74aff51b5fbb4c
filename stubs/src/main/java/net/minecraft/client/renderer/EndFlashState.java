// Stand-in for Minecraft's EndFlashState: the End sky's flash, advanced each tick by the game time.
package net.minecraft.client.renderer;

public class EndFlashState {
    private long lastTickTime = -1L;

    public void tick(long gameTime) {
        this.lastTickTime = gameTime;
    }

    /** The game time of the last tick, or -1 before the first. */
    public long lastTickTime() {
        return lastTickTime;
    }
}
