// Stand-in for Minecraft's RegistryAccess: the built-in registries are the only ones.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};

    /** The stand-in has no data-pack registries: a registry not built in is empty. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default <E> Registry<E> lookupOrThrow(net.minecraft.resources.ResourceKey<? extends Registry<? extends E>> key) {
        return new MappedRegistry<>((net.minecraft.resources.ResourceKey) key);
    }
}
