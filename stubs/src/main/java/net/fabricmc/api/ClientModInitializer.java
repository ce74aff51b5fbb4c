// Stand-in for Fabric's ClientModInitializer: a mod's "client" entrypoint, called on the client only.
package net.fabricmc.api;

public interface ClientModInitializer {

    void onInitializeClient();
}
