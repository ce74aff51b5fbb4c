package de.zalvilio.mixin;

import de.zalvilio.util.SurfaceRuleWaterGuard;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A surface rule that would put water where SurfaceRuleWaterGuard finds no terrain to hold it does
 * not apply, so the block the terrain already has stays.
 */
@Mixin(SurfaceRules.StateRule.class)
public abstract class SurfaceRulesStateRuleMixin {

    @Inject(method = "tryApply", at = @At("RETURN"), cancellable = true)
    private void deadline$keepWaterOnSupportedTerrain(int x, int y, int z, CallbackInfoReturnable<BlockState> cir) {
        BlockState state = cir.getReturnValue();
        if (state != null && state.getFluidState().is(Fluids.WATER) && !SurfaceRuleWaterGuard.hasTerrainSupportBelow(x, y, z)) {
            cir.setReturnValue(null);
        }
    }
}
