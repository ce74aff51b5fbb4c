// Stand-in for Minecraft's DifficultyInstance: only what the mod uses.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        // The time and moon brightness arguments are ignored here, unlike in Minecraft.
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.getId() * 0.75F;
    }

    public Difficulty getDifficulty() {
        return base;
    }
}
