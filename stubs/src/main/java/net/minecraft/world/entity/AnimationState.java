// Stand-in for Minecraft's AnimationState: whether a client-side animation runs and since when.
package net.minecraft.world.entity;

public class AnimationState {
    private static final long STOPPED = Long.MAX_VALUE;
    private long startTick = STOPPED;

    public void start(int tickCount) {
        this.startTick = tickCount;
    }

    public void stop() {
        this.startTick = STOPPED;
    }

    public void copyFrom(AnimationState other) {
        this.startTick = other.startTick;
    }
}
