// Stand-in loader: the Mixin service bootstrap, naming the stand-in's Mixin service.
package net.fabricmc.loader.standin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StandinMixinServiceBootstrap implements IMixinServiceBootstrap {

    @Override
    public String getName() {
        return StandinMixinService.NAME;
    }

    @Override
    public String getServiceClassName() {
        return StandinMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
