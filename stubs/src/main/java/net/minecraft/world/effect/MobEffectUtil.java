// Stand-in for Minecraft's MobEffectUtil: only what the mod uses.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class MobEffectUtil {
    private MobEffectUtil() {}

    /** The remaining time as m:ss (h:mm:ss past an hour), at the given tick rate. */
    public static Component formatDuration(MobEffectInstance effect, float durationScale, float tickRate) {
        int seconds = Mth.floor(effect.getDuration() * durationScale / tickRate);
        int minutes = seconds / 60;
        String text = minutes >= 60
                ? String.format("%d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60)
                : String.format("%d:%02d", minutes, seconds % 60);
        return Component.literal(text);
    }
}
