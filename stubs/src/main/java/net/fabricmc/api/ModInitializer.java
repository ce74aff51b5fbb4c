// Stand-in for Fabric's ModInitializer: a mod's "main" entrypoint, called on both sides.
package net.fabricmc.api;

public interface ModInitializer {

    void onInitialize();
}
