// Stand-in loader: calls the mods' entrypoints, and its main is the example of the host's part of loading the mod.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.transformer.Config;

public final class Launcher {

    /**
     * An entrypoint that could not be loaded or failed, and why.
     */
    public record Failure(String entrypoint, Throwable cause) {
    }

    private static final List<Failure> failures = new ArrayList<>();
    private static boolean mainStarted;
    private static boolean clientStarted;

    private Launcher() {
    }

    /**
     * Calls every mod's "main" entrypoints, then on the client their "client" ones, in fabric.mod.json order.
     * Each entrypoint runs once: a later call does nothing, except that a CLIENT call after a SERVER one runs the
     * "client" entrypoints still due (one JVM plays both sides).
     */
    public static synchronized void start(EnvType side) {
        Loader loader = Loader.get();
        if (!mainStarted) {
            mainStarted = true;
            loader.setSide(side);
            for (Mod mod : loader.mods()) {
                for (String name : mod.mainEntrypoints()) {
                    call(name, ModInitializer.class, ModInitializer::onInitialize);
                }
            }
        }
        if (side == EnvType.CLIENT && !clientStarted) {
            clientStarted = true;
            loader.setSide(side);
            for (Mod mod : loader.mods()) {
                for (String name : mod.clientEntrypoints()) {
                    call(name, ClientModInitializer.class, ClientModInitializer::onInitializeClient);
                }
            }
        }
    }

    /**
     * The entrypoints that could not be loaded or failed, in the order they were called.
     */
    public static synchronized List<Failure> failures() {
        return List.copyOf(failures);
    }

    private static <T> void call(String name, Class<T> type, Consumer<T> init) {
        try {
            Class<?> entrypointClass = Class.forName(name, true, ClassLoader.getSystemClassLoader());
            init.accept(type.cast(entrypointClass.getDeclaredConstructor().newInstance()));
        } catch (InvocationTargetException e) {
            fail(name, e.getCause());
        } catch (Exception | LinkageError e) {
            fail(name, e);
        }
    }

    private static void fail(String name, Throwable cause) {
        System.err.println("[stand-in loader] entrypoint " + name + " failed: " + cause);
        failures.add(new Failure(name, cause));
    }

    /**
     * Starts the client, or the server when the first argument is "server", and prints what was done.
     */
    public static void main(String[] args) {
        EnvType side = args.length > 0 && args[0].equals("server") ? EnvType.SERVER : EnvType.CLIENT;
        Loader loader = Loader.get();

        System.out.println("Side: " + side);
        System.out.println("Mods read: " + loader.mods().size());
        for (Mod mod : loader.mods()) {
            System.out.println("  " + mod.getId() + " " + mod.getVersion().getFriendlyString()
                    + " (" + mod.getName() + ")");
        }

        start(side);
        System.out.println("Entrypoints:");
        for (Mod mod : loader.mods()) {
            report("main", mod.mainEntrypoints());
            if (side == EnvType.CLIENT) {
                report("client", mod.clientEntrypoints());
            }
        }

        if (!Agent.isActive()) {
            System.out.println("Mixin configs applied: none (the loader's agent did not run: add -javaagent)");
            return;
        }
        // Mixins apply as their targets load: load the targets that the entrypoints did not.
        Agent.applyAll();
        System.out.println("Mixin configs applied: " + Agent.configs().size());
        for (Config config : Agent.configs()) {
            System.out.println("  " + config.getName() + " (mod " + FabricUtil.getModId(config.getConfig()) + "): "
                    + "mixins " + mixinCount(config.getName()));
        }
        System.out.println("Mixins applied:");
        for (AppliedMixins.Applied applied : Agent.applied()) {
            System.out.println("  " + applied.mixin() + " -> " + applied.target());
        }
    }

    /**
     * The mixins a config lists for this stand-in, which is both sides: its "mixins" and "client" lists.
     */
    private static int mixinCount(String config) {
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(config),
                StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            int count = 0;
            for (String list : new String[] {"mixins", "client"}) {
                if (json.has(list)) {
                    count += json.getAsJsonArray(list).size();
                }
            }
            return count;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + config, e);
        }
    }

    private static void report(String kind, List<String> names) {
        for (String name : names) {
            String result = "called";
            for (Failure failure : failures()) {
                if (failure.entrypoint().equals(name)) {
                    result = "failed: " + failure.cause();
                }
            }
            System.out.println("  " + kind + " " + name + ": " + result);
        }
    }
}
