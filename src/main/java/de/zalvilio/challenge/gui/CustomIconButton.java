/*
 * A fixed 23x13 clickable widget that draws one of three textures, chosen by its own enabled flag
 * and its hover state, and calls an OnPress callback on click while enabled. The enabled flag is a
 * plain boolean that starts true and is toggled by setEnabled and setDisabled.
 */
package de.zalvilio.challenge.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class CustomIconButton extends AbstractWidget {
	@FunctionalInterface
	public interface OnPress {
		void onPress(CustomIconButton button);
	}

	/**
	 * These are instance fields, so each button can replace its default textures through the
	 * constructor.
	 */
	private Identifier NORMAL = Identifier.withDefaultNamespace("textures/gui/sprites/widget/page_backward.png");
	private Identifier HOVERED = Identifier.withDefaultNamespace("textures/gui/sprites/widget/page_backward_highlighted.png");
	private Identifier DISABLED = Identifier.withDefaultNamespace("textures/gui/sprites/widget/page_backward_highlighted.png");

	private boolean state = true;
	private final OnPress onPress;

	/**
	 * A null texture argument keeps the matching default; the size is fixed at 23x13 and the
	 * message is empty.
	 */
	public CustomIconButton(int x, int y, OnPress onPress, @Nullable Identifier normalTex, @Nullable Identifier hoveredTex, @Nullable Identifier disabledTex) {
		super(x, y, 23, 13, Component.empty());
		if (normalTex != null) NORMAL = normalTex;
		if (hoveredTex != null) HOVERED = hoveredTex;
		if (disabledTex != null) DISABLED = disabledTex;
		this.onPress = onPress;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
		// Disabled takes priority over hovered; the whole texture is drawn, with its size given as
		// 23x13.
		Identifier tex = !this.isEnabled() ? DISABLED : (this.isHovered() ? HOVERED : NORMAL);
		gfx.blit(RenderPipelines.GUI_TEXTURED, tex, this.getX(), this.getY(), 0.0F, 0.0F, this.width, this.height, 23, 13);
	}

	@Override
	public void onClick(MouseButtonEvent event, boolean hasFocus) {
		// A click is dropped when the button is disabled or was built without a callback.
		if (this.onPress != null && this.isEnabled()) {
			this.onPress.onPress(this);
		}
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput narration) {
		// Narration uses the button's message, which the constructor leaves empty.
		this.defaultButtonNarrationText(narration);
	}

	public void setEnabled() {
		this.state = true;
	}

	public void setDisabled() {
		this.state = false;
	}

	public boolean isEnabled() {
		return this.state;
	}
}
