// Stand-in for Minecraft's SmithingTemplateItem: only what the mod uses.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Drops every text and icon argument, which the game keeps for the tooltip and the smithing
 * screen.
 */
public class SmithingTemplateItem extends Item {
    public SmithingTemplateItem(Component appliesTo, Component ingredients, Component baseSlotDescription,
            Component additionsSlotDescription, List<Identifier> baseSlotEmptyIcons,
            List<Identifier> additionalSlotEmptyIcons, Item.Properties properties) {
        super(properties);
    }
}
