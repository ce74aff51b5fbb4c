// Stand-in for Minecraft's SkyRenderState: what the sky renderer draws in one frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.dimension.DimensionType;

public class SkyRenderState {
    public DimensionType.Skybox skybox = DimensionType.Skybox.NONE;
    public float sunAngle;
    public float moonAngle;
    public float starAngle;
    public float rainBrightness;
    public float starBrightness;
    /** Null when the sky shows no moon. */
    public MoonPhase moonPhase;
}
