// Stand-in for Minecraft's MenuType: the generic chest types, registered in the menu registry.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Unlike the game's, a type here carries no feature flags, and the constructor takes only the
 * supplier.
 */
public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = register("generic_9x1", (id, inv) -> new ChestMenu(MenuType.GENERIC_9x1, id, inv, 1));
    public static final MenuType<ChestMenu> GENERIC_9x2 = register("generic_9x2", (id, inv) -> new ChestMenu(MenuType.GENERIC_9x2, id, inv, 2));
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3", (id, inv) -> new ChestMenu(MenuType.GENERIC_9x3, id, inv, 3));
    public static final MenuType<ChestMenu> GENERIC_9x4 = register("generic_9x4", (id, inv) -> new ChestMenu(MenuType.GENERIC_9x4, id, inv, 4));
    public static final MenuType<ChestMenu> GENERIC_9x5 = register("generic_9x5", (id, inv) -> new ChestMenu(MenuType.GENERIC_9x5, id, inv, 5));
    public static final MenuType<ChestMenu> GENERIC_9x6 = register("generic_9x6", (id, inv) -> new ChestMenu(MenuType.GENERIC_9x6, id, inv, 6));

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> constructor) {
        return Registry.register(BuiltInRegistries.MENU, Identifier.withDefaultNamespace(name), new MenuType<>(constructor));
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
