// Stand-in for Minecraft's Items: the vanilla items the mod names, registered under minecraft:.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Every item here but the bucket is a plain Item, whereas in the game many are block items or
 * other subclasses, such as the water bucket, which is a BucketItem holding water.
 */
public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item BOOK = register("book", new Item.Properties());
    public static final Item BUCKET = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("bucket"),
            new BucketItem(net.minecraft.world.level.material.Fluids.EMPTY, new Item.Properties()));
    public static final Item CAKE = register("cake", new Item.Properties());
    public static final Item CLOCK = register("clock", new Item.Properties());
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus", new Item.Properties());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties());
    public static final Item FILLED_MAP = register("filled_map", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLOW_BERRIES = register("glow_berries", new Item.Properties());
    public static final Item OCHRE_FROGLIGHT = register("ochre_froglight", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item PEARLESCENT_FROGLIGHT = register("pearlescent_froglight", new Item.Properties());
    public static final Item PLAYER_HEAD = register("player_head", new Item.Properties());
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    public static final Item POPPY = register("poppy", new Item.Properties());
    /**
     * Has no stack limit of 1 here, unlike the game's splash potion.
     */
    public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties());
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties());
    public static final Item VERDANT_FROGLIGHT = register("verdant_froglight", new Item.Properties());
    public static final Item WARPED_FUNGUS = register("warped_fungus", new Item.Properties());
    public static final Item WATER_BUCKET = register("water_bucket", new Item.Properties());
    public static final Item WITHER_ROSE = register("wither_rose", new Item.Properties());
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().durability(250));
    public static final Item TRIDENT = register("trident", new Item.Properties().durability(250));

    private Items() {}

    private static Item register(String path, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(path), new Item(properties));
    }
}
