package de.zalvilio.spectator.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public final class SpecUtil {
    private SpecUtil(){}

    /**
     * Returns null unless field_1761 is set, its method_2920 equals field_9219, and method_1560
     * yields a class_742 other than field_1724.
     */
    public static class_742 getCameraPlayer(class_310 mc) {
        if (mc.field_1761 == null) return null;
        if (mc.field_1761.method_2920() != class_1934.field_9219) return null;

        class_1297 e = mc.method_1560();
        if (e instanceof class_742 aep && aep != mc.field_1724) return aep;
        return null;
    }
}
