// Stand-in for Minecraft's Options: only the key mappings and chat options the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.ChatVisiblity;

import org.lwjgl.glfw.GLFW;

/**
 * Only these fields are kept in memory; the game's Options also reads and saves options.txt, which
 * this stub never does.
 */
public class Options {
    public final KeyMapping keyAdvancements = new KeyMapping("key.advancements", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L,
            KeyMapping.Category.register(Identifier.withDefaultNamespace("misc")));
    public final KeyMapping keyDebugOverlay = new KeyMapping("key.debug.overlay", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F3,
            KeyMapping.Category.register(Identifier.withDefaultNamespace("debug")));
    public final KeyMapping keyDebugModifier = new KeyMapping("key.debug.modifier", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F3,
            KeyMapping.Category.register(Identifier.withDefaultNamespace("debug")));
    /** Set by the debug key combination F3+H. */
    public boolean advancedItemTooltips;
    private final OptionInstance<ChatVisiblity> chatVisibility = new OptionInstance<>(ChatVisiblity.FULL);
    private final OptionInstance<Double> chatHeightFocused = new OptionInstance<>(1.0);
    private final OptionInstance<Double> chatHeightUnfocused = new OptionInstance<>(0.44366195797920227);
    private final OptionInstance<Double> chatScale = new OptionInstance<>(1.0);

    public OptionInstance<ChatVisiblity> chatVisibility() {
        return chatVisibility;
    }

    public OptionInstance<Double> chatHeightFocused() {
        return chatHeightFocused;
    }

    public OptionInstance<Double> chatHeightUnfocused() {
        return chatHeightUnfocused;
    }

    public OptionInstance<Double> chatScale() {
        return chatScale;
    }

    /** The colour behind text: the given default (the stand-in keeps no background opacity option). */
    public int getBackgroundColor(int defaultColor) {
        return defaultColor;
    }
}
