// Stand-in loader: the FabricLoader instance, over the fabric.mod.json files found on the classpath.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class Loader implements FabricLoader {

    private static Loader instance;

    private final List<Mod> mods;
    private volatile EnvType side = EnvType.CLIENT;

    private Loader(List<Mod> mods) {
        this.mods = List.copyOf(mods);
    }

    /**
     * The loader, reading every fabric.mod.json on the system class path the first time it is asked for.
     */
    public static synchronized Loader get() {
        if (instance == null) {
            instance = new Loader(readMods());
        }
        return instance;
    }

    private static List<Mod> readMods() {
        List<Mod> mods = new ArrayList<>();
        try {
            // Only fabric.mod.json files on the system class path count: unlike Fabric, there is
            // no mods folder and no built-in java, minecraft or fabricloader mod, so
            // isModLoaded("minecraft") is false here.
            Enumeration<URL> urls = ClassLoader.getSystemResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                mods.add(Mod.read(urls.nextElement()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read fabric.mod.json", e);
        }
        return mods;
    }

    public List<Mod> mods() {
        return mods;
    }

    void setSide(EnvType side) {
        this.side = side;
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods);
    }

    @Override
    public Path getGameDir() {
        return Path.of("").toAbsolutePath();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        return getModContainer(id).isPresent();
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        for (Mod mod : mods) {
            if (mod.getId().equals(id)) {
                return Optional.of(mod);
            }
        }
        return Optional.empty();
    }

    @Override
    public EnvType getEnvironmentType() {
        // CLIENT until Launcher.start sets the side, whereas Fabric fixes the side at launch.
        return side;
    }
}
