/*
 * Registers the built-in Shroomloin variants with the shared registry when this class is
 * initialized. None has a conversion item, and each one's textures come from its short name.
 */
package de.zalvilio.entity;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class ShroomloinTypes {

    public static final ShroomloinType CRIMSON = registerWithoutItem(
            "deadline:crimson_shroomloin",
            "crimson");

    public static final ShroomloinType WARPED = registerWithoutItem(
            "deadline:warped_shroomloin",
            "warped");

    public static final ShroomloinType UMBRELLA = registerWithoutItem(
            "deadline:umbrella_shroomloin",
            "umbrella");

    private ShroomloinTypes() {
    }

    private static ShroomloinType registerWithoutItem(String id, String textureName) {
        return register(id, null, textureName);
    }

    private static ShroomloinType register(
            String id,
            @Nullable Identifier conversionItemId,
            String textureName) {
        // Identifier.parse throws on a malformed id, and an id that is already registered throws
        // IllegalStateException, so either error surfaces as a failure of this class's static
        // initialization.
        return ShroomloinType.register(new ShroomloinType(
                Identifier.parse(id),
                conversionItemId,
                ShroomloinType.texture(textureName),
                ShroomloinType.glowTexture(textureName)));
    }
}
