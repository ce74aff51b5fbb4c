/*
 * Mixin accessor exposing the private sprites field of an ImageButton, reached by casting the
 * button to this interface.
 */
package de.zalvilio.mixin.client.spectator.screen;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ImageButton.class)
public interface ImageButtonAccessor {
    @Accessor("sprites")
    WidgetSprites getSprites();
}
