// Stand-in for Minecraft's Material: a sprite id and whether it is forced translucent.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier texture, boolean forceTranslucent) {
}
