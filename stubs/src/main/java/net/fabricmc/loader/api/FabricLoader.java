// Stand-in for Fabric's FabricLoader: what the mod asks the loader about the game and the mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Loader;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return Loader.get();
    }

    Collection<ModContainer> getAllMods();

    Path getGameDir();

    Path getConfigDir();

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);

    EnvType getEnvironmentType();

    /** The stand-in runs as a released game, not a development environment. */
    default boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    default MappingResolver getMappingResolver() {
        return new MappingResolver() {};
    }
}
