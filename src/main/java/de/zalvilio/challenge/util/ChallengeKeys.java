/*
 * Registers the client-only key bindings for the challenge screens under one shared
 * "deadline:challenges" category. The category is created when the class loads, but both bindings
 * stay null until init() runs. init() must therefore be called once during client setup, before
 * any code reads OPEN_MAIN or TOGGLE_HUD.
 */
package de.zalvilio.challenge.util;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class ChallengeKeys {
    public static final KeyMapping.Category CHALLENGE_CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("deadline", "challenges"));

    public static KeyMapping OPEN_MAIN;
    public static KeyMapping TOGGLE_HUD;

    private ChallengeKeys() {}

    /**
     * The default keys are H for opening the challenges and J for toggling the challenge HUD. Both
     * are registered through the Fabric helper, which adds them to the game's key binding list.
     */
    public static void init() {
        OPEN_MAIN = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.deadline.open_challenges",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_H,
                CHALLENGE_CATEGORY
        ));

        TOGGLE_HUD = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.deadline.toggle_challenge_hud",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_J,
                CHALLENGE_CATEGORY
        ));
    }
}
