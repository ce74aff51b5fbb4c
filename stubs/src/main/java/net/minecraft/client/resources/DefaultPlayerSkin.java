// Stand-in for Minecraft's DefaultPlayerSkin: the default skin texture.
package net.minecraft.client.resources;

import net.minecraft.resources.Identifier;

public final class DefaultPlayerSkin {
    private static final Identifier DEFAULT = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");

    private DefaultPlayerSkin() {}

    public static Identifier getDefaultTexture() {
        return DEFAULT;
    }
}
