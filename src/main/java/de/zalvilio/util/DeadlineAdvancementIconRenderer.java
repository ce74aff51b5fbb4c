/*
 * Draws custom icons for chosen advancements on the advancement screen. An advancement can get
 * either a built item stack (a runed block item with its ACTIVE state set, or a player head with a
 * name-only profile) or a 16x16 texture from a fixed map, and item stacks are checked first. Tab
 * icons use only the texture map, keyed by the tab's root advancement. A tab's position comes from
 * its private tab-type enum, read through a field resolved once when the class loads, plus its
 * index. One shared flag makes sure only the first tab failure is logged.
 */
package de.zalvilio.util;

import de.zalvilio.Deadline;
import de.zalvilio.block.RunedFlavoliteBlock;

import java.lang.reflect.Field;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.MappingResolver;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.ResolvableProfile;

import org.jetbrains.annotations.Nullable;

public final class DeadlineAdvancementIconRenderer {
	/**
	 * Maps an advancement id to its replacement texture. Any id that is not a key gets no texture,
	 * and a tab gets a custom icon only when its root advancement id is listed here.
	 */
	private static final Map<Identifier, Identifier> CUSTOM_TEXTURES = Map.of(
		Identifier.withDefaultNamespace("deadline/root"),
		Identifier.fromNamespaceAndPath("deadline", "textures/gui/loading/heart_filled.png")
	);

	/**
	 * Resolved during class initialisation, so if the field lookup fails the class cannot be
	 * loaded at all.
	 */
	private static final Field ADVANCEMENT_TAB_TYPE_FIELD = resolveTabTypeField();
	/**
	 * Both failure paths in drawTabIcon share this flag, so after the first warning of either kind
	 * nothing more is logged.
	 */
	private static boolean loggedTabIconFailure = false;

	private DeadlineAdvancementIconRenderer() {}

	/**
	 * Returns true once it has drawn an override. It returns false when neither an item stack nor
	 * a texture is defined for the id.
	 */
	public static boolean drawAdvancementIcon(GuiGraphicsExtractor gfx, Identifier advancementId, int x, int y) {
		ItemStack stack = stackFor(advancementId);
		if (stack != null) {
			gfx.fakeItem(stack, x, y);
			return true;
		}

		Identifier texture = textureFor(advancementId);
		if (texture != null) {
			drawTexture(gfx, texture, x, y);
			return true;
		}

		return false;
	}

	/**
	 * The texture is looked up by the id of the tab's root node, so every advancement in that tree
	 * shares the check. Unlisted trees return false straight away.
	 */
	public static boolean drawTabIcon(AdvancementTab tab, GuiGraphicsExtractor gfx, int guiLeft, int guiTop) {
		Identifier texture = textureFor(tab.getRootNode().holder().id());
		if (texture == null) {
			return false;
		}

		try {
			Object tabType = ADVANCEMENT_TAB_TYPE_FIELD.get(tab);
			String typeName = ((Enum<?>) tabType).name();
			// Example: an ABOVE tab at index 2 gives tabX 64 and tabY -28. The case below adds 6
			// and 9, so the icon lands at guiLeft+70, guiTop-19.
			int x = guiLeft + tabX(typeName, tab.getIndex());
			int y = guiTop + tabY(typeName, tab.getIndex());

			switch (typeName) {
				case "ABOVE" -> {
					x += 6;
					y += 9;
				}
				case "BELOW" -> {
					x += 6;
					y += 6;
				}
				case "LEFT" -> {
					x += 10;
					y += 5;
				}
				case "RIGHT" -> {
					x += 6;
					y += 5;
				}
				// This covers tab type names that have no fixed offset. The problem is logged once
				// and no icon is drawn.
				default -> {
					if (!loggedTabIconFailure) {
						loggedTabIconFailure = true;
						Deadline.LOGGER.warn("Unknown advancement tab type {} while rendering custom advancement icons", typeName);
					}
					return false;
				}
			}

			drawTexture(gfx, texture, x, y);
			return true;
		} catch (ReflectiveOperationException e) {
			if (!loggedTabIconFailure) {
				loggedTabIconFailure = true;
				Deadline.LOGGER.warn("Failed to render custom advancement tab icon", e);
			}
			return false;
		}
	}

	private static void drawTexture(GuiGraphicsExtractor gfx, Identifier texture, int x, int y) {
		// Draws the whole 16x16 texture at its native size, starting from UV 0,0.
		gfx.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
	}

	@Nullable
	private static Identifier textureFor(Identifier advancementId) {
		return CUSTOM_TEXTURES.get(advancementId);
	}

	@Nullable
	private static ItemStack stackFor(Identifier advancementId) {
		// Builds a fresh stack on each call. The stack's state decides how the item renders.
		if (advancementId.equals(Identifier.withDefaultNamespace("dungeons/echoes_from_below"))) {
			// The plain runed block is shown inactive, while the eternal variant below is shown
			// with ACTIVE set to true.
			return withRunedState(new ItemStack(ModBlocks.FLAVOLITE_RUNED), false);
		}
		if (advancementId.equals(Identifier.withDefaultNamespace("dungeons/resonance_protocol"))) {
			return withRunedState(new ItemStack(ModBlocks.FLAVOLITE_RUNED_ETERNAL), true);
		}
		if (advancementId.equals(Identifier.withDefaultNamespace("husbandry/linny"))) {
			return linnyHead();
		}
		if (advancementId.equals(Identifier.withDefaultNamespace("adventure/do_not_feed_the_musician"))) {
			return ZalvilioHead();
		}
		return null;
	}

	private static ItemStack linnyHead() {
		ItemStack stack = new ItemStack(Items.PLAYER_HEAD);
		// Sets a profile built only from a player name and leaves it unresolved, so the head's
		// skin depends on the game resolving that name later.
		stack.set(DataComponents.PROFILE, ResolvableProfile.createUnresolved("ExamplePlayerOne"));
		return stack;
	}

	private static ItemStack ZalvilioHead() {
		ItemStack stack = new ItemStack(Items.PLAYER_HEAD);
		stack.set(DataComponents.PROFILE, ResolvableProfile.createUnresolved("ExamplePlayerTwo"));
		return stack;
	}

	private static ItemStack withRunedState(ItemStack stack, boolean active) {
		// Sets the BLOCK_STATE component so that it carries only the ACTIVE property. The item
		// then renders in that block state.
		stack.set(
			DataComponents.BLOCK_STATE,
			BlockItemStateProperties.EMPTY.with(RunedFlavoliteBlock.ACTIVE, active)
		);
		return stack;
	}

	/**
	 * ABOVE and BELOW tabs step 32 pixels sideways per index, while LEFT and RIGHT tabs sit in
	 * fixed columns. The default case is never reached from drawTabIcon, which rejects unknown
	 * types first.
	 */
	private static int tabX(String typeName, int index) {
		return switch (typeName) {
			case "LEFT" -> -28;
			case "RIGHT" -> 248;
			case "ABOVE", "BELOW" -> 32 * index;
			default -> 0;
		};
	}

	/**
	 * LEFT and RIGHT tabs step 28 pixels down per index. For example, a RIGHT tab at index 3 gives
	 * 84, and after the +5 inset the icon sits at guiTop+89.
	 */
	private static int tabY(String typeName, int index) {
		return switch (typeName) {
			case "LEFT", "RIGHT" -> 28 * index;
			case "ABOVE" -> -28;
			case "BELOW" -> 136;
			default -> 0;
		};
	}

	// Looks up the runtime name of the private tab type field through the mapping resolver.
	private static Field resolveTabTypeField() {
		try {
			MappingResolver resolver = FabricLoader.getInstance().getMappingResolver();
			String runtimeFieldName = resolver.mapFieldName(
				"named",
				"net.minecraft.client.gui.screens.advancements.AdvancementTab",
				"type",
				"Lnet/minecraft/client/gui/screens/advancements/AdvancementTabType;"
			);
			Field field = AdvancementTab.class.getDeclaredField(runtimeFieldName);
			field.setAccessible(true);
			return field;
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}
}
