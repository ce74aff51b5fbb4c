/*
 * Adds a curing flag to the zombified piglin render state. CuringRenderStateExt exposes a getter
 * and a setter for it, and the flag is false until set.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.extras.CuringRenderStateExt;

import net.minecraft.client.renderer.entity.state.ZombifiedPiglinRenderState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ZombifiedPiglinRenderState.class)
public abstract class ZombifiedPiglinRenderStateMixin implements CuringRenderStateExt {

    private boolean sky$curing;

    @Override
    public boolean sky$isCuring() {
        return this.sky$curing;
    }

    @Override
    public void sky$setCuring(boolean v) {
        this.sky$curing = v;
    }
}
