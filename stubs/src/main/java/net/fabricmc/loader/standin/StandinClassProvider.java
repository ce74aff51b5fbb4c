// Stand-in loader: how Mixin finds classes, through the system class loader.
package net.fabricmc.loader.standin;

import java.net.URL;

import org.spongepowered.asm.service.IClassProvider;

final class StandinClassProvider implements IClassProvider {

    @Override
    @Deprecated
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        // This uses the system class loader, not a game class loader as Fabric's service does.
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }
}
