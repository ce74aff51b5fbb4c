// Stand-in for Fabric's ModMetadata: what a mod's fabric.mod.json says about it.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {

    String getId();

    Version getVersion();

    String getName();
}
