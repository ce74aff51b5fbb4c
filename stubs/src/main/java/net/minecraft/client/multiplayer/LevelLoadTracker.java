// Stand-in for Minecraft's LevelLoadTracker: how far the server has loaded the level, when known.
package net.minecraft.client.multiplayer;

public class LevelLoadTracker {
    private float serverProgress = -1.0F;

    public boolean hasProgress() {
        return serverProgress >= 0.0F;
    }

    public float serverProgress() {
        return Math.max(0.0F, serverProgress);
    }
}
