package de.zalvilio.util;

/**
 * The place for the mod's density function types. No code of the mod names a density function,
 * so none is registered here; the noise settings a data pack brings use the game's own types.
 * Deadline.onInitialize calls initialize() among the world-generation registrations.
 */
public final class ModDensityFunctions {

    private ModDensityFunctions() {
    }

    /**
     * Registers nothing: the mod defines no density function type.
     */
    public static void initialize() {
    }
}
