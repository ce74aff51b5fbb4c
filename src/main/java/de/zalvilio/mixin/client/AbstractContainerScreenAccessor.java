/*
 * Exposes the screen position and size fields of container screens as getters, so other code can
 * read where a container's background image sits and how large it is.
 */
package de.zalvilio.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessors for {@link AbstractContainerScreen} layout fields.
 */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {

    /**
     * Mixin generates each body, which returns the named field's current value.
     */
    @Accessor("leftPos")
    int deadline$getLeftPos();

    @Accessor("topPos")
    int deadline$getTopPos();

    @Accessor("imageWidth")
    int deadline$getImageWidth();

    @Accessor("imageHeight")
    int deadline$getImageHeight();
}
