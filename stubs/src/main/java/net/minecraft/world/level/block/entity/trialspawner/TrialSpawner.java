// Stand-in for Minecraft's TrialSpawner: its configs (the field the mod's accessor sets) and state data.
package net.minecraft.world.level.block.entity.trialspawner;

import net.minecraft.core.Holder;

/**
 * Holds only configs and state data and never spawns anything, unlike the game's spawner.
 */
public class TrialSpawner {
    private final FullConfig config;
    private final TrialSpawnerStateData data = new TrialSpawnerStateData();

    public TrialSpawner(FullConfig config) {
        this.config = config;
    }

    public TrialSpawner() {
        this(FullConfig.DEFAULT);
    }

    public TrialSpawnerConfig normalConfig() {
        return config.normal().value();
    }

    public TrialSpawnerConfig ominousConfig() {
        return config.ominous().value();
    }

    public int getTargetCooldownLength() {
        return config.targetCooldownLength();
    }

    public int getRequiredPlayerRange() {
        return config.requiredPlayerRange();
    }

    public TrialSpawnerStateData getStateData() {
        return data;
    }

    public record FullConfig(Holder<TrialSpawnerConfig> normal, Holder<TrialSpawnerConfig> ominous, int targetCooldownLength,
                             int requiredPlayerRange) {
        public static final FullConfig DEFAULT = new FullConfig(Holder.direct(TrialSpawnerConfig.DEFAULT),
                Holder.direct(TrialSpawnerConfig.DEFAULT), 36000, 14);
    }
}
