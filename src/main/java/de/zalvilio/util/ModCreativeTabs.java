/*
 * Registers two creative inventory tabs under the deadline namespace, one for blocks and one for
 * items. Each tab is filled from a list that ModBlocks or ModItems supplies. Both tabs sit in the
 * top row, blocks in column 0 and items in column 1.
 */
package de.zalvilio.util;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModCreativeTabs {
	public static final CreativeModeTab DEADLINE_BLOCKS = Registry.register(
		BuiltInRegistries.CREATIVE_MODE_TAB,
		Identifier.fromNamespaceAndPath("deadline", "blocks"),
		CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
			.icon(() -> new ItemStack(ModBlocks.END_MOSS))
			.title(Component.translatable("itemGroup.deadline.blocks"))
			.displayItems((context, entries) -> {
				// This runs each time the tab's contents are built, not at registration. The list
				// is therefore read at that moment, and entries appear in its iteration order.
				for (Item item : ModBlocks.creativeTabItems()) {
					entries.accept(item);
				}
			})
			.build()
	);

	/**
	 * The title key itemGroup.deadline.items needs a language entry, or the raw key is shown as
	 * the tab's name.
	 */
	public static final CreativeModeTab DEADLINE_ITEMS = Registry.register(
		BuiltInRegistries.CREATIVE_MODE_TAB,
		Identifier.fromNamespaceAndPath("deadline", "items"),
		CreativeModeTab.builder(CreativeModeTab.Row.TOP, 1)
			.icon(() -> new ItemStack(ModItems.GLOWING_BULB))
			.title(Component.translatable("itemGroup.deadline.items"))
			.displayItems((context, entries) -> {
				for (Item item : ModItems.creativeTabItems()) {
					entries.accept(item);
				}
			})
			.build()
	);

	private ModCreativeTabs() {
	}

	public static void initialize() {
	}
}
