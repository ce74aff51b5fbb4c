/*
 * Adds a boolean to every LivingEntityRenderState through SirPipsRenderStateExt; other code casts
 * a render state to that interface to set and read it. The flag starts false.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.extras.SirPipsRenderStateExt;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LivingEntityRenderState.class)
public abstract class LivingEntityRenderStateSirPipsMixin implements SirPipsRenderStateExt {

    private boolean deadline$sirPipsNamed;

    @Override
    public boolean deadline$isSirPipsNamed() {
        return this.deadline$sirPipsNamed;
    }

    @Override
    public void deadline$setSirPipsNamed(boolean sirPipsNamed) {
        this.deadline$sirPipsNamed = sirPipsNamed;
    }
}
