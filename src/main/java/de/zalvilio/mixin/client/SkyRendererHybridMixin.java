/*
 * For dimensions with the End skybox and a running clock, fills the extracted sky state with sun,
 * moon and star angles, rain and star brightness, and moon phase. The extraction hook runs at the
 * end of vanilla extraction and keeps a reference to that state in a per-renderer field. The
 * renderEndSky hook later reads the field, so extraction must run before the End-sky draw for the
 * draw to see current values. When HybridEndSkyRenderer.shouldRender accepts the state, the hybrid
 * renderer replaces the vanilla End sky entirely.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.client.render.HybridEndSkyRenderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
public abstract class SkyRendererHybridMixin {
    /**
     * The state last extracted, which the End-sky draw of the same frame reads.
     */
    @Unique
    private SkyRenderState deadline$skyRenderState;

    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void deadline$populateHybridEndCelestials(
            ClientLevel level,
            float partialTick,
            Camera camera,
            SkyRenderState skyRenderState,
            CallbackInfo ci
    ) {
        // Stored before the early return, so the draw hook also sees states that were left
        // unfilled, and shouldRender can judge those as well.
        this.deadline$skyRenderState = skyRenderState;
        // Only End-skybox dimensions whose time is not fixed get celestial values. Every other
        // state keeps what vanilla extracted.
        if (skyRenderState.skybox != DimensionType.Skybox.END || level.dimensionType().hasFixedTime()) {
            return;
        }

        // The probe returns values interpolated by partialTick. Angles come back in degrees and
        // are converted, because the state holds radians.
        EnvironmentAttributeProbe attributeProbe = camera.attributeProbe();
        skyRenderState.sunAngle = deadline$degreesToRadians(
                attributeProbe.getValue(EnvironmentAttributes.SUN_ANGLE, partialTick)
        );
        skyRenderState.moonAngle = deadline$degreesToRadians(
                attributeProbe.getValue(EnvironmentAttributes.MOON_ANGLE, partialTick)
        );
        skyRenderState.starAngle = deadline$degreesToRadians(
                attributeProbe.getValue(EnvironmentAttributes.STAR_ANGLE, partialTick)
        );
        // Inverts the 0 to 1 rain level: a clear sky gives 1.0, full rain gives 0.0.
        skyRenderState.rainBrightness = 1.0F - level.getRainLevel(partialTick);
        skyRenderState.starBrightness = attributeProbe.getValue(EnvironmentAttributes.STAR_BRIGHTNESS, partialTick);
        skyRenderState.moonPhase = attributeProbe.getValue(EnvironmentAttributes.MOON_PHASE, partialTick);
    }

    /**
     * Where the extracted state has the hybrid celestials, the hybrid sky is drawn in place of the
     * vanilla End sky.
     */
    @Inject(method = "renderEndSky", at = @At("HEAD"), cancellable = true)
    private void deadline$renderHybridEndSky(CallbackInfo ci) {
        // The field is null until the first extraction, so the End sky stays vanilla until then.
        if (this.deadline$skyRenderState != null && HybridEndSkyRenderer.shouldRender(this.deadline$skyRenderState)) {
            // Only the sun angle is handed to the hybrid renderer.
            HybridEndSkyRenderer.getInstance().render(this.deadline$skyRenderState.sunAngle);
            ci.cancel();
        }
    }

    private static float deadline$degreesToRadians(float degrees) {
        // Converts degrees to radians in float, so 90 degrees gives about 1.5708.
        return degrees * ((float) Math.PI / 180.0F);
    }
}
