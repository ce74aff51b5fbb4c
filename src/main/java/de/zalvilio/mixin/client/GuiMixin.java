/*
 * Empty mixin on ExperienceBar that adds and changes nothing.
 */
package de.zalvilio.mixin.client;

import net.minecraft.client.gui.contextualbar.ExperienceBar;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ExperienceBar.class)
public abstract class GuiMixin {
}
