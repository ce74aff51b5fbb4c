package de.zalvilio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.standin.Launcher;

/** Starts the mod as the game does on a client, once per test run: the main entrypoints, then the client ones. */
final class ClientStart {
    private ClientStart() {}

    static void ensureStarted() {
        // The title screen fetches its schedule; no test reaches the address built into the code.
        System.getProperties().putIfAbsent("deadline.menuScheduleUrl", "http://127.0.0.1:1/schedule");
        Launcher.start(EnvType.CLIENT);
        assertEquals(EnvType.CLIENT, FabricLoader.getInstance().getEnvironmentType(), "the mod must be started as a client");
        List<Launcher.Failure> failures = Launcher.failures().stream()
                .filter(failure -> failure.entrypoint().equals("de.zalvilio.DeadlineClient"))
                .toList();
        assertEquals(List.of(), failures, "the client start must run to its end");
    }
}
