package de.zalvilio.Extras;

import de.zalvilio.block.PileOfPollenBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * The item of the pile of pollen; it places the pile as a block item does.
 */
public class PileOfPollenBlockItem extends BlockItem {
    public PileOfPollenBlockItem(PileOfPollenBlock block, Item.Properties properties) {
        super(block, properties);
    }
}
