// Stand-in for Fabric's ModContainer: one mod the loader read.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {

    ModMetadata getMetadata();
}
