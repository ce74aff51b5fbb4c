// Replacement for BCLib's DefaultFeature (a library the mod calls): a feature without settings.
package org.betterx.bclib.api.v2.levelgen.features.features;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public abstract class DefaultFeature extends Feature<NoneFeatureConfiguration> {
    public DefaultFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }
}
