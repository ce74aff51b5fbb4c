/*
 * Renders one browse-group tab of a challenge screen and handles its input. The constructor keeps
 * only the challenge items that match the group. drawContents lays them out as a nine-column slot
 * grid under a progress summary box, and drawTooltips and hoveredItemIndex repeat the same layout
 * math to map the mouse to an item. Progress comes from ClientChallengeState, and every item
 * counts as fully collected once the challenge is completed. A button-1 press on a slot, allowed
 * only while no challenge is active and this one is not completed, starts a hold that tick
 * advances; after 1.5 seconds over the same slot it asks the screen to select the whole challenge.
 * scrollY is shared by drawing and hit-testing, and scroll keeps it in range.
 */
package de.zalvilio.challenge.gui;

import de.zalvilio.challenge.ClientChallengeState;
import de.zalvilio.challenges.components.ChallengeDefinition;
import de.zalvilio.challenges.components.ChallengeItem;
import de.zalvilio.challenges.components.Challenges;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ChallengeTab {
	private static final int GRID_COLS = 9;
	private static final int SLOT_SIZE = 18;
	private static final int PANEL_PADDING = 4;
	private static final int SUMMARY_BOX_Y = 4;
	private static final int SUMMARY_BOX_HEIGHT = 14;
	private static final int SUMMARY_TEXT_INSET_Y = 3;
	private static final int PANEL_TOP = 24;
	private static final int BOTTOM_PADDING = 6;
	/**
	 * Time a select press must be held, in milliseconds; tick divides elapsed time by it to get
	 * holdProgress in the range 0..1.
	 */
	private static final long HOLD_DURATION_MS = 1500L;
	private static final Identifier SLOT_TEX = Identifier.withDefaultNamespace("textures/gui/sprites/container/slot.png");
	private static final Identifier ICON_CONFIRM =
		Identifier.withDefaultNamespace("textures/gui/sprites/container/beacon/confirm.png");

	public static final Identifier DEFAULT_BACKGROUND =
		Identifier.withDefaultNamespace("textures/block/deepslate_tiles.png");

	private final Minecraft minecraft;
	private final ChallengeScreen screen;
	private final ChallengeTabType type;
	private final int index;
	private final Challenges.BrowseGroup group;
	private final Identifier challengeId;
	private final ItemStack icon;
	private final Component title;
	private final Identifier backgroundTex;
	/**
	 * Items of the base definition that match this tab's group, in definition order; a slot's grid
	 * index is its position in this list.
	 */
	private final List<ChallengeItem> items;

	/**
	 * Vertical content offset, kept at 0 or below by scroll so content moves up; both drawing and
	 * hit-testing add it to the panel's y.
	 */
	private double scrollY;
	/**
	 * holdStartMs and holdProgress only matter while this is true, and cancelHold clears the flag,
	 * the progress and the held index together.
	 */
	private boolean holdingSelect;
	private long holdStartMs;
	private float holdProgress;
	/**
	 * Index into items of the slot being held, or -1 when no hold is in progress.
	 */
	private int heldItemIndex = -1;

	public ChallengeTab(
		Minecraft mc,
		ChallengeScreen screen,
		ChallengeTabType type,
		int index,
		Challenges.BrowseGroup group,
		ChallengeDefinition baseDef
	) {
		this.minecraft = mc;
		this.screen = screen;
		this.type = type;
		this.index = index;
		this.group = group;
		this.challengeId = baseDef.id();
		this.icon = iconFor(group);
		this.title = group.title();
		this.backgroundTex = DEFAULT_BACKGROUND;

		// The filter runs once here, so the tab's list is fixed at construction.
		this.items = baseDef.items().stream()
			.filter(item -> Challenges.matchesBrowseGroup(item, group))
			.toList();
	}

	public Component getTitle() {
		return this.title;
	}

	public void drawTab(GuiGraphicsExtractor gfx, int windowX, int windowY, boolean selected) {
		this.type.draw(gfx, windowX, windowY, selected, this.index);
	}

	public void drawIcon(GuiGraphicsExtractor gfx, int windowX, int windowY) {
		this.type.drawIcon(gfx, windowX, windowY, this.index, this.icon);
	}

	public void drawContents(GuiGraphicsExtractor gfx, int insideX, int insideY) {
		// Clips drawing to the 234x113 inside area and moves the origin there, so the rest works
		// in local coordinates; both return paths pop the matrix and disable the scissor to keep
		// them paired.
		gfx.enableScissor(insideX, insideY, insideX + 234, insideY + 113);
		gfx.pose().pushMatrix();
		gfx.pose().translate(insideX, insideY);

		// Tiles the 16-pixel background from -1 to 15 across and -1 to 8 down, covering more than
		// the clipped area; it ignores scrollY, so it stays still while the grid scrolls.
		for (int tx = -1; tx <= 15; tx++) {
			for (int ty = -1; ty <= 8; ty++) {
				gfx.blit(RenderPipelines.GUI_TEXTURED, this.backgroundTex, 16 * tx, 16 * ty, 0.0F, 0.0F, 16, 16, 16, 16);
			}
		}

		// With no matching items only the summary box and a message are drawn; progressFor then
		// returns total 0, so the bar stays empty and reads 0/0.
		if (this.items.isEmpty()) {
			int summaryBoxWidth = 170;
			int summaryBoxX = (234 - summaryBoxWidth) / 2;
			int summaryBoxY = SUMMARY_BOX_Y + (int) this.scrollY;
			this.drawSummaryBox(gfx, summaryBoxX, summaryBoxY, summaryBoxWidth);
			gfx.centeredText(this.minecraft.font, net.minecraft.network.chat.Component.literal("No items in this category."), 234 / 2, 32, -2039584);
			gfx.pose().popMatrix();
			gfx.disableScissor();
			return;
		}

		int panelWidth = 170;
		// panelX is (234 - 170) / 2 = 32, which centers the panel; hoveredItemIndex repeats these
		// numbers, so the two must change together.
		int panelX = (234 - panelWidth) / 2;
		int panelY = PANEL_TOP + (int) this.scrollY;
		// Ceiling division: 10 items give (10 + 8) / 9 = 2 rows, so panelHeight is 2 * 18 + 4 * 2
		// = 44.
		int rows = (this.items.size() + GRID_COLS - 1) / GRID_COLS;
		int panelHeight = rows * SLOT_SIZE + PANEL_PADDING * 2;
		int slotsOriginX = panelX + PANEL_PADDING;
		int slotsOriginY = panelY + PANEL_PADDING;
		boolean completed = ClientChallengeState.isChallengeCompleted(this.challengeId);

		// The summary box sits above the panel at SUMMARY_BOX_Y and scrolls with it.
		this.drawSummaryBox(gfx, panelX, SUMMARY_BOX_Y + (int) this.scrollY, panelWidth);

		gfx.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, -16777216);
		gfx.fill(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + panelHeight - 1, -12566464);

		for (int index = 0; index < this.items.size(); ++index) {
			ChallengeItem item = this.items.get(index);
			// Row-major layout: index 10 is column 1, row 1, so at scrollY 0 its slot lands at x
			// 36 + 18 = 54 and y 28 + 18 = 46.
			int col = index % GRID_COLS;
			int row = index / GRID_COLS;
			int slotX = slotsOriginX + col * SLOT_SIZE;
			int slotY = slotsOriginY + row * SLOT_SIZE;
			gfx.blit(RenderPipelines.GUI_TEXTURED, SLOT_TEX, slotX, slotY, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);

			ItemStack stack = this.createStackFor(item);
			// A completed challenge counts every item as fully collected, whatever the per-item
			// counts say.
			int have = completed ? item.requiredAmount() : ClientChallengeState.getCollectedFor(item);
			boolean done = have >= item.requiredAmount();

			// An unknown item id gives an empty stack, which leaves a bare slot with no done
			// marker.
			if (!stack.isEmpty()) {
				gfx.fakeItem(stack, slotX + 1, slotY + 1);
				if (done) {
					gfx.fill(slotX + 1, slotY + 1, slotX + 17, slotY + 17, Integer.MIN_VALUE);
					gfx.blit(RenderPipelines.GUI_TEXTURED, ICON_CONFIRM, slotX + 1, slotY - 1, 0.0F, 0.0F, 18, 18, 18, 18);
				}
			}

			// The held slot darkens from the top down by holdProgress: at 750 ms of 1500 the
			// overlay is 8 of 16 pixels tall.
			if (this.holdingSelect && this.heldItemIndex == index && this.holdProgress > 0.0F) {
				int filledH = (int) (16.0F * this.holdProgress);
				if (filledH > 0) {
					gfx.fill(slotX + 1, slotY + 1, slotX + 17, slotY + 1 + filledH, -1073741824);
				}
			}
		}

		gfx.pose().popMatrix();
		gfx.disableScissor();
	}

	public void drawSummaryOverlay(GuiGraphicsExtractor gfx, int insideX, int insideY) {
	}

	private void drawSummaryBox(GuiGraphicsExtractor gfx, int summaryBoxX, int summaryBoxY, int summaryBoxWidth) {
		int summaryInnerLeft = summaryBoxX + 1;
		int summaryInnerRight = summaryBoxX + summaryBoxWidth - 1;
		int summaryInnerTop = summaryBoxY + 1;
		int summaryInnerBottom = summaryBoxY + SUMMARY_BOX_HEIGHT - 1;
		ProgressSnapshot progress = this.progressFor(this.items);
		// The bar spans the inner width of 170 - 2 = 168 for both callers; 3 of 12 items done
		// gives round(168 * 0.25) = 42 pixels. A total of 0 skips the division.
		int fillWidth = progress.total <= 0 ? 0 : Math.round((float)(summaryInnerRight - summaryInnerLeft) * ((float) progress.done / (float) progress.total));
		gfx.fill(summaryBoxX, summaryBoxY, summaryBoxX + summaryBoxWidth, summaryBoxY + SUMMARY_BOX_HEIGHT, -16777216);
		gfx.fill(summaryInnerLeft, summaryInnerTop, summaryInnerRight, summaryInnerBottom, -534239192);
		if (fillWidth > 0) {
			gfx.fill(summaryInnerLeft, summaryInnerTop, summaryInnerLeft + fillWidth, summaryInnerBottom, -10780870);
		}
		gfx.centeredText(this.minecraft.font, net.minecraft.network.chat.Component.literal(progress.done + "/" + progress.total + " items"), summaryBoxX + summaryBoxWidth / 2, summaryBoxY + SUMMARY_TEXT_INSET_Y, -1);
	}

	public void drawTooltips(GuiGraphicsExtractor gfx, int mouseX, int mouseY, int windowX, int windowY) {
		// Nothing is shown when no slot is under the mouse or the item's id does not resolve.
		int hovered = this.hoveredItemIndex(mouseX, mouseY);
		if (hovered < 0 || hovered >= this.items.size()) {
			return;
		}
		ChallengeItem item = this.items.get(hovered);
		ItemStack stack = this.createStackFor(item);
		if (stack.isEmpty()) {
			return;
		}

		// Progress for this one item: its required amount as total, and its collected amount,
		// capped at the requirement, as done.
		ProgressSnapshot progress = this.progressFor(List.of(item));
		List<net.minecraft.network.chat.Component> tooltip = new ArrayList<>(Screen.getTooltipFromItem(this.minecraft, stack));
		// The enchantment line may be swapped before the group title and progress lines are
		// appended.
		this.rewriteChallengeVariantTooltip(item, tooltip);
		tooltip.add(net.minecraft.network.chat.Component.empty());
		tooltip.add(this.group.title().copy().withStyle(ChatFormatting.GRAY));
		tooltip.add(net.minecraft.network.chat.Component.literal(progress.done + "/" + progress.total).withStyle(ChatFormatting.GREEN));
		// Mouse coordinates here are relative to the inside area, so the window offset is added to
		// place the tooltip on screen.
		gfx.setTooltipForNextFrame(this.minecraft.font, tooltip, stack.getTooltipImage(), windowX + mouseX, windowY + mouseY);
	}

	public boolean isMouseOver(int windowX, int windowY, double mouseX, double mouseY) {
		return this.type.isMouseOver(windowX, windowY, this.index, mouseX, mouseY);
	}

	@Nullable
	public static ChallengeTab create(
		Minecraft mc,
		ChallengeScreen screen,
		int flatIndex,
		Challenges.BrowseGroup group,
		ChallengeDefinition baseDef
	) {
		// Maps a flat tab index onto tab types in declaration order: each type takes up to
		// getMax() tabs, and the index drops by that count before the next type is tried. An index
		// past the combined capacity yields null, so callers must check.
		for (ChallengeTabType type : ChallengeTabType.values()) {
			if (flatIndex < type.getMax()) {
				return new ChallengeTab(mc, screen, type, flatIndex, group, baseDef);
			}
			flatIndex -= type.getMax();
		}
		return null;
	}

	public void scroll(double dx, double dy) {
		int rows = (this.items.size() + GRID_COLS - 1) / GRID_COLS;
		int panelHeight = rows * SLOT_SIZE + PANEL_PADDING * 2;
		// Content height adds the panel top, the panel and the bottom padding; 40 items give 5
		// rows, panel 98 and content 128, so scrollY is clamped to -15..0. Content that fits in
		// 113 pixels resets scrolling to 0.
		int contentHeight = PANEL_TOP + panelHeight + BOTTOM_PADDING;
		if (contentHeight <= 113) {
			this.scrollY = 0.0;
			return;
		}
		this.scrollY = Mth.clamp(this.scrollY + dy, -(double)(contentHeight - 113), 0.0);
	}

	public boolean mouseClicked(MouseButtonEvent event, double mouseX, double mouseY) {
		// Only button 1 starts a hold; any other button returns false and is not handled here.
		if (event.button() != 1) {
			return false;
		}
		// Selection is blocked while any challenge is active or this one is already completed.
		if (ClientChallengeState.getActiveChallengeId() != null || ClientChallengeState.isChallengeCompleted(this.challengeId)) {
			return false;
		}
		int hovered = this.hoveredItemIndex(mouseX, mouseY);
		if (hovered < 0) {
			return false;
		}
		// Starts a hold on the hovered slot; tick then advances it and release of the same button
		// cancels it.
		this.holdingSelect = true;
		this.holdStartMs = Util.getMillis();
		this.holdProgress = 0.0F;
		this.heldItemIndex = hovered;
		return true;
	}

	public void mouseReleased(MouseButtonEvent event, double mouseX, double mouseY) {
		if (event.button() == 1) {
			this.cancelHold();
		}
	}

	public void tick(int mouseX, int mouseY) {
		if (!this.holdingSelect) {
			return;
		}
		// The hold ends early if a challenge becomes active or the mouse leaves the held slot,
		// including moving onto another slot.
		if (ClientChallengeState.getActiveChallengeId() != null || this.hoveredItemIndex(mouseX, mouseY) != this.heldItemIndex) {
			this.cancelHold();
			return;
		}
		long elapsed = Util.getMillis() - this.holdStartMs;
		this.holdProgress = Mth.clamp((float) elapsed / HOLD_DURATION_MS, 0.0F, 1.0F);
		// The hold is cleared before selectChallenge runs, so it fires once; what gets selected is
		// this tab's whole challenge, not the held item.
		if (elapsed >= HOLD_DURATION_MS) {
			this.cancelHold();
			this.screen.selectChallenge(this.challengeId);
		}
	}

	private void cancelHold() {
		this.holdingSelect = false;
		this.holdProgress = 0.0F;
		this.heldItemIndex = -1;
	}

	private int hoveredItemIndex(double mouseX, double mouseY) {
		// Hit-testing only happens inside a 234x107 region in inside-area coordinates.
		if (!this.isMouseInVisibleGrid(mouseX, mouseY)) {
			return -1;
		}
		int panelWidth = 170;
		int panelX = (234 - panelWidth) / 2;
		int panelY = PANEL_TOP + (int) this.scrollY;
		int slotsOriginX = panelX + PANEL_PADDING;
		int slotsOriginY = panelY + PANEL_PADDING;
		int viewportTop = 0;
		int viewportBottom = 107;
		for (int index = 0; index < this.items.size(); ++index) {
			int col = index % GRID_COLS;
			int row = index / GRID_COLS;
			int slotX = slotsOriginX + col * SLOT_SIZE;
			int slotY = slotsOriginY + row * SLOT_SIZE;
			// Slots scrolled outside that region are skipped, so hidden slots cannot be hovered.
			if (slotX + 16 <= 0 || slotX >= 234 || slotY + 16 <= viewportTop || slotY >= viewportBottom) {
				continue;
			}
			// Each hit box is 16x16 from the slot's top-left, so the last 2 pixels of each
			// 18-pixel cell hit no item.
			if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16) {
				return index;
			}
		}
		return -1;
	}

	private boolean isMouseInVisibleGrid(double mouseX, double mouseY) {
		return mouseX >= 0.0 && mouseX < 234.0 && mouseY >= 0.0 && mouseY < 107.0;
	}

	private ProgressSnapshot progressFor(List<ChallengeItem> items) {
		int total = 0;
		int done = 0;
		boolean challengeCompleted = ClientChallengeState.isChallengeCompleted(this.challengeId);
		for (ChallengeItem item : items) {
			int required = item.requiredAmount();
			// Collected counts above the requirement are capped: required 4 with 6 collected adds
			// 4 to done.
			int have = challengeCompleted ? required : ClientChallengeState.getCollectedFor(item);
			total += required;
			done += Math.min(have, required);
		}
		return new ProgressSnapshot(done, total);
	}

	private void rewriteChallengeVariantTooltip(ChallengeItem item, List<net.minecraft.network.chat.Component> tooltip) {
		// Needs a loaded level for its enchantment registry and at least two tooltip lines; when
		// the id resolves, the second line is replaced with the enchantment's description.
		if (item.key().enchantmentId() == null || this.minecraft.level == null || tooltip.size() < 2) {
			return;
		}
		Registry<Enchantment> enchantmentRegistry = this.minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		Enchantment enchantment = enchantmentRegistry.getOptional(
			ResourceKey.create(Registries.ENCHANTMENT, item.key().enchantmentId())
		).orElse(null);
		if (enchantment == null) {
			return;
		}
		tooltip.set(1, enchantment.description());
	}

	private ItemStack createStackFor(ChallengeItem item) {
		Item itemValue = BuiltInRegistries.ITEM.get(item.key().itemId())
			.map(Holder.Reference::value)
			.orElse(Items.AIR);
		if (itemValue == Items.AIR) {
			return ItemStack.EMPTY;
		}

		// The stack count mirrors the requirement so the slot shows it, floored at 1 so a zero or
		// negative amount still gives a visible stack.
		ItemStack stack = new ItemStack(itemValue, Math.max(1, item.requiredAmount()));
		if (item.key().potionId() != null) {
			Optional<Holder.Reference<Potion>> potionHolder = BuiltInRegistries.POTION.get(
				ResourceKey.create(Registries.POTION, item.key().potionId())
			);
			// A potion id that is not registered is ignored and the stack keeps its default
			// contents.
			potionHolder.ifPresent(holder -> stack.set(DataComponents.POTION_CONTENTS, new PotionContents(holder)));
		}
		// Enchantments come from the level's registry, so without a level the stack stays
		// unenchanted; a resolved enchantment is applied at level 1.
		if (item.key().enchantmentId() != null && this.minecraft.level != null) {
			Registry<Enchantment> enchantmentRegistry = this.minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
			Enchantment enchantment = enchantmentRegistry.getOptional(
				ResourceKey.create(Registries.ENCHANTMENT, item.key().enchantmentId())
			).orElse(null);
			if (enchantment != null) {
				stack.enchant(enchantmentRegistry.wrapAsHolder(enchantment), 1);
			}
		}
		// The enchanted flag only adds the glint and rare rarity; it applies no enchantment by
		// itself.
		if (item.key().enchanted()) {
			stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
			stack.set(DataComponents.RARITY, Rarity.RARE);
		}
		return stack;
	}

	private static ItemStack iconFor(Challenges.BrowseGroup group) {
		// Switch expression with no default arm, so it covers each BrowseGroup constant.
		return switch (group) {
			case BUILDING_BLOCKS -> stack(Identifier.withDefaultNamespace("end_stone"));
			case COPPERIZED -> stack(Identifier.withDefaultNamespace("copper_block"));
			case VEGETATION -> stack(Identifier.withDefaultNamespace("end_moss"));
			case RAINBOW_ROAD -> stack(Identifier.withDefaultNamespace("purple_wool"));
			case EQUIPMENT -> stack(Identifier.withDefaultNamespace("amethyst_sword"));
			case CONSUMABLES -> stack(Identifier.withDefaultNamespace("cave_pumpkin_pie"));
			case RESOURCES_AND_MATERIALS -> stack(Identifier.withDefaultNamespace("crystal_shards"));
			case MISC -> stack(Identifier.withDefaultNamespace("music_disc_finale_music_box"));
		};
	}

	private static ItemStack stack(Identifier id) {
		Item item = BuiltInRegistries.ITEM.get(id).map(net.minecraft.core.Holder.Reference::value).orElse(Items.AIR);
		if (item == Items.AIR) {
			// Falls back to a book when the id is not registered, so the tab always gets a
			// non-empty icon.
			return new ItemStack(Items.BOOK);
		}
		return new ItemStack(item);
	}

	private record ProgressSnapshot(int done, int total) {
	}
}
