// Stand-in for Fabric Loader's MappingResolver: the stand-in runs with the named mappings, so names map to themselves.
package net.fabricmc.loader.api;

public interface MappingResolver {
    default String mapFieldName(String namespace, String owner, String name, String descriptor) {
        return name;
    }
}
