/*
 * Adds a rune seed to the warden render state. EternalWardenRenderStateExt exposes a getter and a
 * setter so other code can store and read it per state. The seed is 0 until set.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.extras.EternalWardenRenderStateExt;

import net.minecraft.client.renderer.entity.state.WardenRenderState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(WardenRenderState.class)
public abstract class WardenRenderStateMixin implements EternalWardenRenderStateExt {
    private long deadline$runeSeed;

    @Override
    public long deadline$getRuneSeed() {
        return this.deadline$runeSeed;
    }

    @Override
    public void deadline$setRuneSeed(long runeSeed) {
        this.deadline$runeSeed = runeSeed;
    }
}
