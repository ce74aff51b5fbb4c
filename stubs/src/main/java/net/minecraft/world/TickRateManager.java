// Stand-in for Minecraft's TickRateManager: the ticks a second the level runs at.
package net.minecraft.world;

public class TickRateManager {
    private float tickrate = 20.0F;

    public float tickrate() {
        return tickrate;
    }
}
